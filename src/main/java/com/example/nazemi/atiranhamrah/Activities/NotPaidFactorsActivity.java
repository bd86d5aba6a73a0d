/*
 * Shows a customer's unpaid factors fetched from the server, lets the user narrow them to a range
 * of Iranian calendar dates, and collects a received amount per factor plus an extra amount, with
 * running totals. On create, earlier entries are copied from NewPishDaryaftActivity's static state
 * into multiFactorsTemp and extraFactorPrice. Then update() fetches the list, show() marks each
 * factor with its earlier amount, and filterByDate() fills the adapter. claculateTotalDaryaft()
 * sums the per-factor amounts with the extra amount, and the price field's watcher reruns it on
 * each edit. Only saveAllDaryafts() writes the edited state back; back and cancel leave without
 * writing it.
 */
package com.example.nazemi.atiranhamrah.Activities;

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

import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.Adapters.NotPaidFactorAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.NotPaidFactor;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftMultiFactor;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NotPaidFactorsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Set by update() to 1 when the server reports success and to 0 on an error status; a failed
     * request leaves it unchanged.
     */
    static int status;
    ListView actlist;
    NotPaidFactorAdapter actAdapter;
    /**
     * Full, unfiltered result of the last load; filterByDate always rebuilds the adapter from this
     * list, so widening the range brings hidden factors back.
     */
    ArrayList<NotPaidFactor> actList;
    RelativeLayout back;
    RelativeLayout bottomLayout;
    Intent intent;
    ServerMethods serverMethods;
    /**
     * Amount received beyond the listed factors; it is added to the per-factor sum in the grand
     * total.
     */
    public double extraFactorPrice;
    TextView fromDateTextView;
    TextView toDateTextView;
    /**
     * Picked Iranian dates as "year/month/day"; null until picked, which makes filterByDate fall
     * back to its default bounds.
     */
    String fromDateString;
    String toDateString;
    View dividerVisit;
    TextView custNameTextView;
    EditText price;
    TextView daryaftiFactor;
    TextView totalDaryafti;
    NumberFormat format;
    Currency currency;
    String k;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts with an empty list, so filtering before any load simply yields an empty adapter.
     */
    public NotPaidFactorsActivity() {
        serverMethods = new ServerMethods();
        actList = new ArrayList<NotPaidFactor>();
    }

    /**
     * Which date field opened the picker: 1 for from, 2 for to; onDateSet ignores any other value.
     */
    private int currentSource = 0;
    /**
     * Per-factor received amounts being edited, at most one entry per Shfacfo as long as entries
     * come only through addDaryaftForFactor.
     */
    private List<PishDaryaftMultiFactor> multiFactorsTemp = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getBoolean(R.bool.isTablet);

        setContentView(R.layout.activity_not_paid_factors);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        price = (EditText)findViewById(R.id.price);
        totalDaryafti = (TextView)findViewById(R.id.totalDaryafti);
        daryaftiFactor = (TextView)findViewById(R.id.daryaftiFacotr);
        back= (RelativeLayout) findViewById(R.id.back);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        custNameTextView = (TextView) findViewById(R.id.custName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actlist=(ListView)findViewById(R.id.main_table);
        // Held from the start, so a date picked after a failed load filters an empty list.
        actAdapter = new NotPaidFactorAdapter(this, R.layout.notpaid_factor_list_item);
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
        // Zero fraction digits means amounts are shown rounded to whole units, so 1234.6 is
        // displayed as 1,235 under comma grouping.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency= Currency.getInstance("IRR");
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
                try {
                    // Grouping commas (as in the prefilled amount) are dropped; other text that
                    // doesn't parse counts as zero extra price, so the total still updates.
                    extraFactorPrice = Double.parseDouble(s.toString().replace(",", ""));
                }catch (NumberFormatException ex) {
                    extraFactorPrice = 0;
                }
                claculateTotalDaryaft();
            }
        });

        // Starts from copies of the amounts and the extra price already held by
        // NewPishDaryaftActivity, so reopening this screen shows earlier entries and a cancel
        // leaves them as they were.
        for (PishDaryaftMultiFactor m : NewPishDaryaftActivity.getMultiFactors())
            addDaryaftForFactor(m.Shfacfo, m.Price);
        extraFactorPrice = NewPishDaryaftActivity.extraFactorPrice;

        // Must follow the copy above: initTotalDaryaft needs extraFactorPrice, and show() needs
        // multiFactorsTemp to mark factors with their earlier amounts.
        initTotalDaryaft();
        update();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // update() shows its own wait dialog, so the swipe spinner is stopped at once
                // while the request is still running.
                update();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        findViewById(R.id.save_dayafti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAllDaryafts();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds actList from the server array, copying each factor's earlier amount from
     * multiFactorsTemp into Daryafti. The list is then re-filtered with the current dates, so a
     * refresh keeps the chosen range.
     */
    public void show(NotPaidFactor[] factors) {
        actList = new ArrayList<NotPaidFactor>();
        this.getIntent().getType();

        for (NotPaidFactor chk : factors) {
            for (PishDaryaftMultiFactor t:
                 multiFactorsTemp) {
                // Matching is by factor number; the first match wins and factors with no entry
                // keep the Daryafti value they arrived with.
                if (t.Shfacfo == chk.Shfacfo) {
                    chk.Daryafti = t.Price;
                    break;
                }
            }
            actList.add(chk);
        }

        // A fresh adapter replaces the one created in onCreate, so filterByDate from now on clears
        // and refills this one.
        actAdapter = new NotPaidFactorAdapter(this, R.layout.notpaid_factor_list_item);
        actAdapter.addAll(actList);
        actlist.setAdapter(actAdapter);
        filterByDate(fromDateString, toDateString);
    }

    private void initTotalDaryaft() {
        // Only a positive amount is written into the field; zero leaves the field empty. Writing
        // fires the watcher, which parses the text back, so 1500.4 becomes 1500.
        if (extraFactorPrice > 0 ) {
            price.setText(format.format(extraFactorPrice));
        }
        claculateTotalDaryaft();
    }

    /**
     * Example: amounts 1000 and 2500 with an extra 500 show 3500 as the factor sum and 4000 as the
     * total.
     */
    public void claculateTotalDaryaft() {
        double daryafti = 0;
        for (PishDaryaftMultiFactor p:
             multiFactorsTemp) {
            daryafti += p.Price;
        }
        daryaftiFactor.setText(format.format(daryafti));
        totalDaryafti.setText(format.format(extraFactorPrice + daryafti));
    }

    public void update() {
        // The intent's type carries the number passed to the server, so it must hold a decimal
        // integer or parseInt throws before any request is made.
        String shmosh = getIntent().getType();
        final ProgressDialog p = MyAppDialog.showWaitProgress(NotPaidFactorsActivity.this);
        ServerMethods.GetNotPaidFactors(Integer.parseInt(shmosh), new OnServerResult<NotPaidFactor[]>() {
            @Override
            public void onResult(AtiranResult<NotPaidFactor[]> data) {
                // Status 1 means success, and an empty result still goes through show() so the
                // list is cleared. Any other status only shows an error toast and leaves the
                // current list on screen.
                if (data.Status == 1) {
                    status = 1;

                    show(data.Result);
                    if (data.Result.length == 0) {
                        Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    p.dismiss();
                } else {
                    p.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                // Whatever the outcome, the wait dialog is dismissed so it never stays over the
                // screen.
                super.onFail(rs);
                p.dismiss();
            }
        });
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        switch (currentSource) {
            case 1:
                // The picker gives a zero-based month, hence the +1: month index 0 is stored as
                // month 1.
                fromDateString = (year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = (year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                toDateTextView.setText(toDateString);
                break;
        }

        // Runs after either field changes, so setting only one bound still filters with the
        // default for the other.
        filterByDate(fromDateString, toDateString);
    }

    /**
     * Both bounds and every factor's Date are Iranian "year/month/day" strings. They are converted
     * to Gregorian through CalendarTool and compared as Joda DateTimes, so the bounds are
     * inclusive of whole days.
     */
    public void filterByDate(String from, String to) {
        try {
            DateTime fromDate, toDate;
            DateTime d = new DateTime();
            if (from == null || from.equals("")) {
                // With no start date the lower bound is the Iranian form of Gregorian 2000/1/1, so
                // older factors are hidden.
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }

            // With no end date, today's Gregorian date is converted to its Iranian form, so it can
            // go through the same parsing path as a picked date.
            if (to == null || to.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String temparr[] = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(temparr[0]), Integer.valueOf(temparr[1]), Integer.valueOf(temparr[2]));
                to = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            String parts[] = from.split("/");
            c.setIranianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));

            parts = c.getGregorianDate().split("/");
            // The slash-separated Gregorian result is joined with dashes so DateTime.parse reads
            // it as an ISO date at midnight.
            String date = StringUtils.join(parts, "-");
            fromDate = DateTime.parse(date);

            CalendarTool c2 = new CalendarTool();
            parts = to.split("/");
            c2.setIranianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            parts = c2.getGregorianDate().split("/");
            date = StringUtils.join(parts, "-");
            toDate = DateTime.parse(date);
            // Moving the end bound to the next midnight lets the strict isBefore below keep
            // factors dated on the end day itself.
            toDate = toDate.plusDays(1);
            ArrayList<NotPaidFactor> filteredFactors = new ArrayList<NotPaidFactor>();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            for (NotPaidFactor v : actList) {
                CalendarTool c1 = new CalendarTool();
                String[] dateS = v.Date.split("/");
                int year = Integer.parseInt(dateS[0].trim());
                int month = Integer.parseInt(dateS[1].trim());
                int day = Integer.parseInt(dateS[2].trim());
                c1.setIranianDate(year, month, day);
                String dateString = c1.getGregorianDate();
                // The ten seconds past midnight keep a factor dated on the start day strictly
                // after fromDate, which is that day's midnight. Example: start day 00:00:00 <
                // factor 00:00:10 < midnight after end day, so both boundary days are kept.
                DateTime dt = dtf.parseDateTime(dateString + " 00:00:10");


                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    filteredFactors.add(v);
                }

            }
            actAdapter.clear();
            actAdapter.addAll(filteredFactors);
            actAdapter.notifyDataSetChanged();
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
            return;
        }

    }
    /**
     * With no date yet in the field, the picker opens on the current time. Otherwise it opens on
     * the shown Iranian date.
     */
    public void showDatePicker(TextView src) {
        long time = System.currentTimeMillis();
        String date = src.getText().toString();
        // Text without a slash, such as the initial label, keeps the current time; a shown date is
        // turned into Gregorian millis because PersianCalendar is built from a timestamp.
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] parts = date.split("/");
            c.setIranianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            parts = c.getGregorianDate().split("/");
            String dt = StringUtils.join(parts, "-");
            DateTime dsf = new DateTime(dt);
            time = dsf.toDateTime().getMillis();
        }
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }
    /**
     * Sets the amount on every entry already holding this factor number; only when none exists is
     * a new entry appended. A zero amount keeps the entry, adding nothing to the total.
     */
    public void addDaryaftForFactor(int shFac, double price) {
        boolean exists = false;
        for (PishDaryaftMultiFactor p:
             multiFactorsTemp) {
            if (p.Shfacfo == shFac) {
                exists = true;
                p.Price = price;
            }
        }
        if (!exists) {
            PishDaryaftMultiFactor p1 = new PishDaryaftMultiFactor();
            p1.Price = price;
            p1.Shfacfo = shFac;
            multiFactorsTemp.add(p1);
        }
    }
    /**
     * Hands the edited amounts and extra price to NewPishDaryaftActivity and returns RESULT_OK to
     * the caller; this is the only path that keeps the edits.
     */
    public void saveAllDaryafts(){
        NewPishDaryaftActivity.extraFactorPrice = extraFactorPrice;
        NewPishDaryaftActivity.addAllDaryafts(multiFactorsTemp);
        setResult(RESULT_OK);
        finish();
    }
}
