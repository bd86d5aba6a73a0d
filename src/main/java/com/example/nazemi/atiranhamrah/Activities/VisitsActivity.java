/*
 * Lists stored visits in a swipe-refreshable list, narrowed by send status and by a
 * Persian-calendar date range, and shows how many are listed and the sum of their order totals. A
 * change of the send filter, a swipe refresh, a picked date or an edit result each reloads or
 * updates visitList and then calls filterByDate. That method converts the Iranian bounds to
 * Gregorian, keeps the visits whose stop date and start time fall inside the range, and rebuilds
 * the adapter, count and sum. The two date text views set currentSource before the picker opens,
 * and onDateSet reads it to decide which bound to store.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.Adapters.visAdapter;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class VisitsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    public static final String EXTRA_VISIT = "visit";

    TextView sum;
    ListView listView;
    TextView fromDateTextView, toDateTextView;
    visAdapter visAdapter;
    LinearLayout headerVisit;
    TextView visitsNum;
    View dividerVisit;
    TextView open;
    TextView rialvisit;
    TextView close;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Spinner spinnerFilterProduct;
    /**
     * Iranian dates as year/month/day with unpadded parts, set by onDateSet; they stay null until
     * picked, and filterByDate treats null as an open bound.
     */
    String toDateString, fromDateString;
    /**
     * Visits matching the current send filter, with orders loaded; filterByDate reads it and
     * onActivityResult edits it in place.
     */
    List<Visit> visitList = new ArrayList<>();
    /**
     * The date-filtered subset last put into the adapter, rebuilt on each filterByDate call.
     */
    List<Visit> visitListTemp = new ArrayList<>();

    /**
     * Which date view opened the picker: 1 for from, 2 for to; at 0, before any click, onDateSet
     * stores nothing but still re-filters.
     */
    private int currentSource = 0;
    // 0: not sent, 1: sent, 2: all
    private int filterSent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);

        headerVisit = (LinearLayout) findViewById(R.id.headerVisit);
        dividerVisit = findViewById(R.id.dd);
        open = (TextView) findViewById(R.id.open);
        rialvisit = (TextView) findViewById(R.id.rialVisit);
        close = (TextView) findViewById(R.id.close);

        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

        // Phones hide the open, rial and close columns, the divider and the header row; tablets
        // keep them.
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (!tabletSize) {
            open.setVisibility(View.GONE);
            headerVisit.setVisibility(View.GONE);
            dividerVisit.setVisibility(View.GONE);
            rialvisit.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens because onDateSet gets no reference to the view that
                // opened it.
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

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        visitsNum = (TextView) findViewById(R.id.visitsNum);
        sum = (TextView) findViewById(R.id.sum);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // The first load matches filterSent 0, unsent visits only, and the first sum covers all of
        // them because no date range is applied yet.
        visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq((long) 0)).queryList();

        long totalPrice = 0;
        for (int i = 0; i < visitList.size(); i++) {
            // Orders must be loaded before calcTotalPrice reads getOrders.
            visitList.get(i).loadOrders();
            totalPrice = totalPrice + calcTotalPrice(visitList.get(i).getOrders());
        }
        listView = (ListView) findViewById(R.id.main_table);
        visAdapter = new visAdapter(VisitsActivity.this, R.layout.visit_show_details, visitList);
        visAdapter.addAll(visitList);
        listView.setAdapter(visAdapter);
        visitsNum.setText(visAdapter.getCount() + "");
        sum.setText(totalPrice + "");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-queries with the stored filterSent so a refresh keeps the chosen filter, then
                // reapplies the stored date range.
                visitList.clear();
                switch (filterSent) {
                    case 0:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq((long) 0)).queryList();
                        break;
                    case 1:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.notEq((long) 0)).queryList();
                        break;
                    case 2:
                        visitList = SQLite.select().from(Visit.class).queryList();
                        break;
                }

                for (int i = 0; i < visitList.size(); i++) {
                    visitList.get(i).loadOrders();
                }
                filterByDate(fromDateString, toDateString);
                // Clears the refresh indicator only after the query and filtering, which run
                // synchronously here, have finished.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        spinnerFilterProduct = (Spinner) findViewById(R.id.spinnerFilterProduct);
        ImageView fil = (ImageView) findViewById(R.id.filter);
        fil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFilterProduct.performClick();

            }
        });

        // The item order must match filterSent, because the selected position is stored as the
        // filter value directly: 0 unsent, 1 sent, 2 all.
        List<String> filterList = new ArrayList<>();
        filterList.add("ارسال نشده");
        filterList.add("ارسال شده");
        filterList.add("همه");
        ProductActivity.MySpinnerAdapter adapter = new ProductActivity.MySpinnerAdapter(this,
                R.layout.filter_custom_layout, filterList);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinnerFilterProduct.setAdapter(adapter);
        spinnerFilterProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                visitList.clear();
                // onRefresh later reads this stored position to repeat the same query.
                filterSent = position;
                switch (filterSent) {
                    case 0:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq((long) 0)).queryList();
                        break;
                    case 1:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.notEq((long) 0)).queryList();
                        break;
                    case 2:
                        visitList = SQLite.select().from(Visit.class).queryList();
                        break;
                }
                for (int i = 0; i < visitList.size(); i++) {
                    visitList.get(i).loadOrders();
                }
                filterByDate(fromDateString, toDateString);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Adds each order's total after casting it to long; an empty list gives 0.
     */
    private long calcTotalPrice(List<Order> orders) {
        long sum = 0;
        for (Order o : orders) {
            sum = sum + (long) o.getTotalPrice();
        }
        return sum;
    }

    public void filterByDate(String from, String to) {
        try {

            // The current time, used only to default the upper bound to today.
            DateTime d = new DateTime();

            // Missing bounds default to a fixed start built from 2000, 1, 1 and to today, each
            // read back as a slash-separated Iranian date, so picking only one bound still
            // filters.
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

            // Converts the lower bound from Iranian to Gregorian and swaps slashes for dashes, so
            // DateTime.parse reads it as local midnight of that day.
            CalendarTool c = new CalendarTool();
            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String date = StringUtils.join(c.getGregorianDate().split("/"), "-");
            DateTime fromDate = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            String[] dateParams3 = to.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams3[0]), Integer.parseInt(dateParams3[1]), Integer.parseInt(dateParams3[2]));
            String date3 = StringUtils.join(c3.getGregorianDate().split("/"), "-");
            // Adding one day stretches the window to the end of the to day: a visit at 23:30 on
            // that day is still before the next midnight and passes.
            DateTime toDate = DateTime.parse(date3).plusDays(1);
            visitListTemp = new ArrayList<>();
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            long totalPrice = 0;
            for (Visit v : visitList) {
                CalendarTool c2 = new CalendarTool();
                String[] dateParams2 = v.getStopIranianDate().split("/");
                // Each part of the visit's stop date is trimmed before parsing, and the date is
                // then converted to Gregorian; its start time supplies the hour and minute.
                c2.setIranianDate(Integer.parseInt(dateParams2[0].trim()), Integer.parseInt(dateParams2[1].trim()), Integer.parseInt(dateParams2[2].trim()));
                String date2 = c2.getGregorianDate();
                String[] timePart = v.starttime.split(":");
                // Pads a single-digit hour, so a starttime of 9:05 becomes 09:05:00; seconds are
                // always set to zero.
                if (timePart[0].length() == 1)
                    timePart[0] = "0" + timePart[0];
                DateTime dt = dtf.parseDateTime(date2 + " " + timePart[0] + ":" + timePart[1] + ":00");
                // Both comparisons are strict, so a visit at exactly midnight of the from day
                // falls outside the window.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    // Loads the kept visit's orders again right before its total is summed.
                    v.loadOrders();
                    visitListTemp.add(v);
                    totalPrice = totalPrice + calcTotalPrice(v.getOrders());
                }
            }
            // Replaces the adapter contents with only the kept visits, so the count and sum below
            // match the rows shown.
            visAdapter.clear();
            visAdapter.addAll(visitListTemp);
            visAdapter.notifyDataSetChanged();

            visitsNum.setText(visAdapter.getCount() + "");
            sum.setText(totalPrice + "");

        } catch (IllegalArgumentException iae) {
            // NumberFormatException and Joda parse failures both extend IllegalArgumentException,
            // so a malformed date shows a toast and leaves the previous rows, count and sum on
            // screen.
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }

    }

    public void showDatePicker(TextView src) {
        // Text without a slash means no date has been chosen yet, so the picker opens on the
        // current time.
        String date = src.getText().toString();
        long time = System.currentTimeMillis();

        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            DateTime dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            // The parsed local midnight goes to PersianCalendar, so the picker opens on the day
            // shown in the text view.
            time = dsf.toDateTime().getMillis();

        }


        // PersianCalendar turns the millis into a Persian year, month and day, which set the
        // dialog's initial selection.
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                VisitsActivity.this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 is the edit result; the returned visit replaces, or when deleted leaves,
        // the visit whose dbId matches either the edited visit or the "id" extra, and the date
        // range then rebuilds the rows, count and sum.
        if (resultCode == RESULT_OK && requestCode == 7) {
            try {
                // A missing intent or extra throws here and is caught below, which leaves the list
                // unchanged.
                Visit visit = (Visit) data.getSerializableExtra("visitEdit");
                boolean isRemoved = data.getBooleanExtra("remove", false);
                int id = data.getIntExtra("id", 0);
                // Because of the break, only the first visit whose dbId matches is replaced or
                // removed.
                for (int i = 0; i < visitList.size(); i++) {
                    if (
                            visitList.get(i).dbId == visit.dbId ||
                                    visitList.get(i).dbId == id
                            ) {
                        if (isRemoved)
                            visitList.remove(i);
                        else
                            visitList.set(i, visit);
                        filterByDate(fromDateString, toDateString);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        // The dialog passes a zero-based month, so month 0 is stored as 1 and the strings stay in
        // the year/month/day form that filterByDate splits.
        month +=1;
        switch (currentSource) {
            case 1:
                fromDateString = year + "/" + month + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + month + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;

        }
        // Re-filters with both stored bounds; the one not picked yet may still be null and then
        // gets its default.
        filterByDate(fromDateString, toDateString);
    }
}
