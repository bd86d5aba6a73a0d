/*
 * Shows one customer's sale invoices from the server, with their summed balance and count, and
 * lets the user narrow the list to a date range in the Iranian calendar. onCreate binds the views
 * and calls update, which requests the customer's factors and, on success, saves them through
 * AppDatabase and passes them to show. show keeps the full result in sailsList, totals it into the
 * colored sum and fills the adapter sorted by date. Tapping a date field records which field in
 * currentSource and opens the picker; onDateSet stores the date and calls filterByDate, which
 * refills the adapter from sailsList.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.Adapters.SailFactorAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.SailFactor;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("ALL")
public class SailFactorsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * mandeee shows the absolute summed balance; num shows the invoice count.
     */
    TextView mandeee, num;
    NumberFormat format;
    ServerMethods serverMethods = new ServerMethods();
    RelativeLayout back;
    ListView actlist;
    /**
     * Static, so it is shared by every instance of this screen; it is 1 only while a successful
     * result is being handled.
     */
    static int status = 0;
    TextView custNameTextView;
    Currency currency;
    TextView fromDateTextView, toDateTextView;
    Intent intent;
    SailFactorAdapter actAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last picked Iranian dates as "year/month/day", with month and day unpadded; null until
     * picked, which filterByDate treats as an open bound.
     */
    String fromDateString, toDateString;
    /**
     * Routes a picked date in onDateSet: 1 is the from field, 2 the to field, 0 means no field was
     * tapped yet.
     */
    private int currentSource = 0;

    /**
     * sailsList holds the full, sorted server result; sailsListTemp holds only the subset kept by
     * the last date filter.
     */
    List<SailFactor> sailsList = new ArrayList();
    List<SailFactor> sailsListTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.isTablet)) {
            setContentView(R.layout.activity_sail_factors_tablet);
        } else {
            setContentView(R.layout.activity_sail_factors_tablet);
        }
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        mandeee = (TextView) findViewById(R.id.sum);
        num = (TextView) findViewById(R.id.num);
        back = (RelativeLayout) findViewById(R.id.back);
        custNameTextView = (TextView) findViewById(R.id.custName);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        actlist = (ListView) findViewById(R.id.main_table);
        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);
        format = NumberFormat.getInstance();
        // With no fraction digits, a total such as 1234567.8 is rounded and shown as a whole
        // number, e.g. 1,234,568 in a locale that groups with commas.
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);
        // The adapter must exist before update runs, because show clears and refills it.
        actAdapter = new SailFactorAdapter(this, R.layout.sail_factor_list_tablet);

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so that onDateSet writes the result into the right
                // field.
                currentSource = 1;
                showDatePicker(fromDateTextView);
            }
        });
        toDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSource = 2;
                showDatePicker(toDateTextView);

            }
        });
        update();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) is called as soon as update returns, not from the server
                // callback.
                update();
                // Now we call setRefreshing(false) to signal refresh has finished
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }


    /**
     * Rebuilds sailsList from the array and sums calcMan over all factors, e.g. values 500 and
     * -200 give 300, shown red. The adapter is cleared first so that a refresh replaces rows
     * instead of appending. Here the count is shown bare, while filterByDate wraps it in
     * parentheses.
     */
    public void show(SailFactor factors[]) {
        sailsList = new ArrayList<>();
        for (SailFactor s : factors) {
            sailsList.add(s);
        }
        double total = 0;
        for (SailFactor chk : factors) {
            total += chk.calcMan();
        }
        color(total);
        actAdapter.clear();
        sailsList.sort(Comparator.comparing(SailFactor::getDate));
        actAdapter.addAll(sailsList);
        actlist.setAdapter(actAdapter);
        num.setText(actAdapter.getCount() + "");
    }

    /**
     * The customer id is parsed with Integer.parseInt, so a non-numeric type throws before any
     * request is made.
     */
    public void update() {
        // the customer id is passed as the intent type
        String shmosh = getIntent().getType();

        ProgressDialog p = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetCustomerFactors(Integer.parseInt(shmosh), new OnServerResult<SailFactor[]>() {
            @Override
            public void onResult(AtiranResult<SailFactor[]> data) {
                if (data.Status == 1) {
                    status = 1;
                    if (data.Status == 1) {
                        // An empty result still goes through show, so the list empties and the
                        // total resets to zero before the toast appears.
                        if (data.Result.length == 0) {
                            show(new SailFactor[0]);
                            Toast.makeText(getApplicationContext(), "\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.", Toast.LENGTH_SHORT).show();

                        } else {
                            // Only non-empty results are saved locally, before they are displayed.
                            AppDatabase.saveAll(data.Result);
                            show(data.Result);
                        }
                    }
                    p.dismiss();

                    status = 0;
                } else {
                    p.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0644\u06cc\u0633\u062a", Toast.LENGTH_SHORT).show();
                }
            }

            // On failure only the wait dialog is dismissed; the list and total keep their previous
            // values.
            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                p.dismiss();
            }
        });

    }


    public void color(double balance) {
        // The absolute value is shown; as on the account screen, a negative total is green and
        // any other red.
        mandeee.setText(format.format(Math.abs(balance)) + "");
        // For example, -1500 shows as 1,500 in green, while a total of exactly 0 counts as
        // non-negative and shows red.
        mandeee.setTextColor(Color.parseColor(balance < 0 ? "#5DAF52" : "#ED4422"));
    }

    /**
     * A missing lower bound falls back to the CalendarTool date built from 2000, 1, 1, and a
     * missing upper bound falls back to today's date converted to Iranian. Both bounds are then
     * turned back into Gregorian dates and joined with "-" so that DateTime.parse reads them as
     * ISO dates at midnight.
     */
    public void filterByDate(String from, String to) {
        try {
            DateTime d = new DateTime();
            if (from == null || from.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }
            if (to == null || to.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = ct.getIranianDate();
            }
            DateTime fromDate, toDate;
            CalendarTool c = new CalendarTool();

            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0].trim()), Integer.parseInt(dateParams[1].trim()), Integer.parseInt(dateParams[2].trim()));

            String date = c.getGregorianDate();
            fromDate = DateTime.parse(StringUtils.join(date.split("/"), "-"));
            CalendarTool c3 = new CalendarTool();
            String[] dateParams3 = to.split("/");

            c3.setIranianDate(Integer.parseInt(dateParams3[0].trim()), Integer.parseInt(dateParams3[1].trim()), Integer.parseInt(dateParams3[2].trim()));

            String date3 = c3.getGregorianDate();
            toDate = DateTime.parse(StringUtils.join(date3.split("/"), "-"));
            // Moving the end to the next midnight makes the upper day inclusive. With from and to
            // both set to the same day, an invoice on that day is placed at 00:00:01, which is
            // after the start midnight and before the next one, so it is kept.
            toDate = toDate.plusDays(1);

            sailsListTemp = new ArrayList<SailFactor>();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");


            for (SailFactor v : sailsList) {
                CalendarTool c2 = new CalendarTool();

                // Each invoice date must be an Iranian "y/m/d" string. A part that is not a number
                // raises NumberFormatException, a subclass of IllegalArgumentException, so the
                // catch below shows the error toast.
                String[] dateParams2 = v.Date.split("/");

                c2.setIranianDate(Integer.parseInt(dateParams2[0].trim()), Integer.parseInt(dateParams2[1].trim()), Integer.parseInt(dateParams2[2].trim()));

                String date2 = c2.getGregorianDate();

                DateTime dt = dtf.parseDateTime(date2 + " 00:00:01");

                // Both comparisons are strict, which is why the fixed 00:00:01 time is needed to
                // include an invoice on the from day.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    sailsListTemp.add(v);
                }

            }
            // Only the list and count change; the colored total still reflects the full unfiltered
            // result from show.
            actAdapter.clear();


            actAdapter.addAll(sailsListTemp);
            actAdapter.notifyDataSetChanged();
            num.setText("(" + actAdapter.getCount() + ")");

        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u0645\u062d\u0627\u0633\u0628\u0647 \u062a\u0627\u0631\u06cc\u062e", Toast.LENGTH_SHORT).show();

        }


    }

    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();

            String[] dateParams = date.split("/");
            // Unlike filterByDate, the parts are not trimmed, so the field text must hold plain
            // digits between the slashes.
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));

            DateTime dsf;
            dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));

            // The picker opens on the Gregorian midnight converted from the date shown in the
            // field. If the field holds no "/", it opens on the current time.
            time = dsf.toDateTime().getMillis();
        }

        // The chosen instant is converted to Persian year, month and day, which become the
        // picker's starting selection.
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(SailFactorsActivity.this, persianCalendar.getPersianYear()
                        , persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        switch (currentSource) {
            case 0:
                break;
            case 1:
                // The picker's month is zero-based, so 1 is added: picking the first month of 1402
                // on day 5 stores "1402/1/5".
                fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
            default:
                break;
        }
        // The filter runs after every pick, even when currentSource is 0. A bound that was never
        // picked is still null and is defaulted inside filterByDate.
        filterByDate(fromDateString, toDateString);
    }
}
