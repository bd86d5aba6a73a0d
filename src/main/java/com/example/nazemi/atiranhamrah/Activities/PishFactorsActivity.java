/*
 * Shows the unpaid invoices the server returns for the numeric id carried in the intent's type,
 * lets the user narrow them to a Persian from/to date range, and totals the amounts received.
 * update() fetches the list; show() copies into each invoice the amount already recorded for it in
 * NewPishDaryaftActivity's shared multi-factor list, then filterByDate puts the matching subset in
 * the adapter. Both totals read that shared list plus NewPishDaryaftActivity.extraFactorPrice,
 * which the price field rewrites on every edit. currentSource records which date field opened the
 * picker, so onDateSet knows which bound to store.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.Adapters.NotPaidFactorAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.NotPaidFactor;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftMultiFactor;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PishFactorsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    ServerMethods serverMethods = new ServerMethods();
    ArrayList<NotPaidFactor> actList = new ArrayList<>();
    NotPaidFactorAdapter actAdapter;
    ListView actlist;
    TextView fromDateTextView, toDateTextView;
    String fromDateString, toDateString;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so shared by every instance: set to 1 after a successful fetch and to 0 when the
     * server reports a non-success status.
     */
    static int status = 0;
    RelativeLayout back;
    TextView custNameTextView;
    TextView daryaftiFactor;

    EditText price;
    TextView totalDaryafti;
    RelativeLayout bottomLayout;
    View dividerVisit;
    Intent intent;
    NumberFormat format;
    Currency currency;
    /**
     * 0 until a date field is tapped; the click listeners set 1 for the from field and 2 for the
     * to field before opening the picker.
     */
    private int currentSource = 0;
    String  key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_pish_factors);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        price = (EditText) findViewById(R.id.price);
        totalDaryafti = (TextView) findViewById(R.id.totalDaryafti);
        daryaftiFactor = (TextView) findViewById(R.id.daryaftiFacotr);

        back = (RelativeLayout) findViewById(R.id.back);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        custNameTextView = (TextView) findViewById(R.id.custName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        actlist = (ListView) findViewById(R.id.main_table);
        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);
        // Totals are shown with no fraction digits, so a sum of 12500.7 is rounded to a whole
        // number before display.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // an emptied field counts as no extra price
                NewPishDaryaftActivity.extraFactorPrice = text.isEmpty() ? 0 : Double.parseDouble(text);
                // Both totals are recomputed on every keystroke, so they always reflect the
                // current field text.
                claculateTotalDaryaft();
            }
        });
        // The watcher is already registered, so the setText inside initTotalDaryaft fires
        // afterTextChanged, which re-parses the same value and recalculates the totals.
        initTotalDaryaft();
        // The fetch is asynchronous; its result arrives through the callback and fills the list
        // later.
        update();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        update();
                        // The swipe spinner is stopped at once; while the fetch runs, the wait
                        // dialog opened in update() shows progress instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );


    }

    /**
     * For each fetched invoice, the first multi-factor entry with the same Shfacfo supplies its
     * Price as Daryafti; invoices with no match keep the value the server sent. The adapter then
     * receives the whole list, and filterByDate replaces its contents with the subset that falls
     * inside the current range.
     */
    public void show(final NotPaidFactor[] factors) {
        // actList is replaced rather than appended to, so later date filters work only on the
        // latest fetch.
        actList = new ArrayList<>();
        getIntent().getType();

        for (NotPaidFactor chk : factors) {

            for (PishDaryaftMultiFactor factor : NewPishDaryaftActivity.getMultiFactors()) {
                if (factor.Shfacfo == chk.Shfacfo) {
                    chk.Daryafti = factor.Price;
                    break;
                }

            }
            actList.add(chk);
        }
        actAdapter.addAll(actList);
        actlist.setAdapter(actAdapter);
        filterByDate(fromDateString, toDateString);
    }

    private void initTotalDaryaft() {
        // Only a positive amount is written back into the field; zero leaves it empty.
        if (NewPishDaryaftActivity.extraFactorPrice > 0)
            price.setText(NewPishDaryaftActivity.extraFactorPrice + "");
        claculateTotalDaryaft();
    }

    /**
     * Sums the Price of every multi-factor entry. For example, entries of 1000 and 2500 with an
     * extra price of 500 show 3,500 as received on invoices and 4,000 as the total.
     */
    public void claculateTotalDaryaft() {
        double daryaftiFactorValue = 0;
        for (PishDaryaftMultiFactor item : NewPishDaryaftActivity.getMultiFactors()) {
            daryaftiFactorValue += item.Price;
        }
        daryaftiFactor.setText(format.format(daryaftiFactorValue));
        totalDaryafti.setText(format.format(daryaftiFactorValue + NewPishDaryaftActivity.extraFactorPrice));
    }

    public void update() {
        String shmosh = getIntent().getType();
        final ProgressDialog progress = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetNotPaidFactors(Integer.parseInt(shmosh), new OnServerResult<NotPaidFactor[]>() {
            @Override
            public void onResult(AtiranResult<NotPaidFactor[]> data) {
                // Status 1 is the only success path. Every branch, including onFail, dismisses the
                // wait dialog.
                if (data.Status == 1) {
                    status = 1;
                    show(data.Result);
                    if (data.Result.length == 0) {
                        Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                } else {
                    progress.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                progress.dismiss();
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so an index of 0 is stored as month 1 in the
        // "year/month/day" text.
        monthOfYear = monthOfYear + 1;

        switch (currentSource) {
            case 1:
                fromDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
            default:

                break;
        }
        // Filtering runs with both bounds each time; a bound that has not been picked yet is still
        // null, and filterByDate replaces it with its default.
        filterByDate(fromDateString, toDateString);
    }

    /**
     * A missing lower bound becomes the Iranian date CalendarTool derives from 2000/1/1, and a
     * missing upper bound becomes today. Both bounds and every invoice date are converted from
     * Iranian to Gregorian dates, and the slashes become dashes so DateTime.parse can read them.
     * An invoice is kept when it falls strictly after midnight of the from day and strictly before
     * midnight after the to day. For example, with from and to both set to day D, an invoice on D
     * is kept, while one on D-1 is not.
     */
    public void filterByDate(String from, String to) {
        try {


            DateTime now = new DateTime();
            String[] d;
            DateTime fromDate;
            if (from == null || from.equals("")) {
                CalendarTool tempFrom = new CalendarTool(2000, 1, 1);
                from = tempFrom.getIranianDate();
            }
            if (to == null || to.equals("")) {
                // Today's Gregorian year, month and day are passed to CalendarTool, and its
                // Iranian form becomes the default upper bound.
                String temp = now.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");

                CalendarTool calendarTool = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = calendarTool.getIranianDate();
            }
            CalendarTool calendarTool = new CalendarTool();
            d = from.split("/");
            calendarTool.setIranianDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            String data = StringUtils.join(calendarTool.getGregorianDate().split("/"), "-");
            fromDate = DateTime.parse(data);


            CalendarTool calendarToolTo = new CalendarTool();
            d = to.split("/");
            calendarToolTo.setIranianDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            data = StringUtils.join(calendarToolTo.getGregorianDate().split("/"), "-");
            DateTime toDate = DateTime.parse(data);
            // include the whole end day
            toDate = toDate.plusDays(1);


            ArrayList<NotPaidFactor> filteredFactors = new ArrayList<>();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");


            for (NotPaidFactor v : actList) {
                CalendarTool calendarTool1 = new CalendarTool();
                String year = v.Date.split("/")[0].trim();
                String month = v.Date.split("/")[1].trim();
                String day = v.Date.split("/")[2].trim();

                calendarTool1.setIranianDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                String vGregorianDate = calendarTool1.getGregorianDate();
                // The ten-second offset puts an invoice dated on the from day strictly after that
                // day's midnight, so isAfter keeps it.
                DateTime vDateTime = dtf.parseDateTime(vGregorianDate + " 00:00:10");
                if (vDateTime.isAfter(fromDate.getMillis()) && vDateTime.isBefore(toDate.getMillis()))
                    filteredFactors.add(v);
            }

            // Only the adapter is narrowed; actList keeps the full fetch, so a later, wider range
            // can bring invoices back.
            actAdapter.clear();
            actAdapter.addAll(filteredFactors);
            actAdapter.notifyDataSetChanged();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When the field already holds a picked "y/m/d" date, that date is converted to Gregorian
     * milliseconds so the picker opens on it; otherwise it opens on the current time.
     * PersianCalendar turns those milliseconds into the picker's initial Persian year, month and
     * day.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool calendarTool = new CalendarTool();
            String[] d = date.split("/");
            calendarTool.setIranianDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            String data = StringUtils.join(calendarTool.getGregorianDate().split("/"), "-");
            DateTime dsf = new DateTime(data);
            time = dsf.toDateTime().getMillis();
        }
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned on every exit, whether by the system back button or the header
        // back view.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
