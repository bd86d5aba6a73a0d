/*
 * Shows locally stored advance-receipt (PishDaryaft) records in a list, with a count and a money
 * total in the header. Rows are loaded from SQLite through DBFlow by a sent/unsent/all filter held
 * in filterSent, then narrowed by filterByDate to a range of Iranian dates picked in a Persian
 * date dialog. The spinner, the swipe refresh, the date picker callback and returns from the edit
 * screen all end in filterByDate, which rebuilds the adapter and recomputes the header from
 * pishDaryaftList. Each row's totals need its check and POS lists, so loadLists is called on a row
 * before calcTotalPrice reads it.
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

import com.example.nazemi.atiranhamrah.Adapters.PishDaryaftsAdapter;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft_Table;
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

/**
 * The activity is its own date-picker listener, so one onDateSet serves both the "from" and the
 * "to" field; currentSource records which field opened the dialog.
 */
public class PishDaryaftsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Rows returned by the latest sent-status query; each filter change or refresh replaces this
     * reference with a fresh query result.
     */
    List<PishDaryaft> pishDaryaftList = new ArrayList<>();
    /**
     * Subset of pishDaryaftList that falls inside the date range; filterByDate builds a new list
     * each call and hands it to the adapter.
     */
    List<PishDaryaft> pishDaryaftListTemp = new ArrayList<>();
    ListView listView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    PishDaryaftsAdapter pishDaryaftsAdapter;
    Spinner spinnerFilterProduct;
    TextView visitsNum;
    TextView sum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daryafts);
        headerVisit = (LinearLayout)findViewById(R.id.headerVisit);
        dividerVisit = findViewById(R.id.dd);
        open = (TextView) findViewById(R.id.open);
        rialvisit = (TextView)findViewById(R.id.rialVisit);
        close = (TextView)findViewById(R.id.close);
        fromDateTextView = (TextView)findViewById(R.id.fromDate);
        toDateTextView = (TextView)findViewById(R.id.toDate);
        // On non-tablet layouts the extra header columns and their divider are hidden.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            open.setVisibility(View.GONE);
            headerVisit.setVisibility(View.GONE);
            dividerVisit.setVisibility(View.GONE);
            rialvisit.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog opens, because onDateSet reads it to decide which
                // string and field to update.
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
        // The first load matches filterSent's default of 0, rows whose Date is null, and its count
        // and total cover every such row since no date range applies yet.
        pishDaryaftList = SQLite.select().from(PishDaryaft.class).
                where(PishDaryaft_Table.Date.isNull()).queryList();

        int totalPrice = 0;
        for (int i = 0; i < pishDaryaftList.size(); i++) {
            PishDaryaft v = pishDaryaftList.get(i);
            v.loadLists();
            totalPrice += calcTotalPrice(v);
        }

        listView = (ListView) findViewById(R.id.main_table);
        pishDaryaftsAdapter = new PishDaryaftsAdapter(this, R.layout.pish_show_details, pishDaryaftList);
        pishDaryaftsAdapter.addAll(pishDaryaftList);
        listView.setAdapter(pishDaryaftsAdapter);

        // The header count comes from the adapter, so it reflects whatever the adapter holds, not
        // the size of pishDaryaftList.
        visitsNum.setText("" + pishDaryaftsAdapter.getCount());
        sum.setText("" + totalPrice);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pishDaryaftList.clear();
                // Cases follow the spinner positions: 0 selects rows with a null Date, 1 rows
                // whose Date is not the empty string, 2 every row.
                switch (filterSent) {
                    case 0:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class)
                                .where(PishDaryaft_Table.Date.isNull()).queryList();
                        break;
                    case 1:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class)
                                .where(PishDaryaft_Table.Date.notEq("")).queryList();
                        break;
                    case 2:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).queryList();
                        break;
                }
                for (int i = 0; i < pishDaryaftList.size(); i++) {
                    pishDaryaftList.get(i).loadLists();
                }
                // The current range strings are reused; while either is still null, filterByDate
                // substitutes its default bound.
                filterByDate(fromDateString, toDateString);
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
        // The order of these labels fixes the position values stored in filterSent and tested by
        // the switch statements.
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
                pishDaryaftList.clear();
                filterSent = position;
                switch (filterSent) {
                    case 0:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class)
                                .where(PishDaryaft_Table.Date.isNull()).queryList();
                        break;
                    case 1:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class)
                                .where(PishDaryaft_Table.Date.notEq("")).queryList();
                        break;
                    case 2:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).queryList();
                        break;
                }
                for (int i = 0; i < pishDaryaftList.size(); i++) {
                    pishDaryaftList.get(i).loadLists();
                }
                filterByDate(fromDateString, toDateString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds the cash amount, every check Price and every POS price into a double and casts to int,
     * dropping any fraction: cash 1000, one check of 250.5 and one POS of 300 give 1550.5, shown
     * as 1550. Null check or POS lists count as zero.
     */
    private int calcTotalPrice(PishDaryaft v) {
        double totalPrice = 0;

        List<PishDaryaftGetCheck> checksList;
        List<PishDaryaftPos> posList;
        checksList = v.checksList;
        posList = v.posList;
        totalPrice += v.Naghd;
        if (checksList != null)
            for (PishDaryaftGetCheck item : checksList)
                totalPrice += item.Price;
        if (posList != null)
            for (PishDaryaftPos item : posList)
                totalPrice += item.price;
        return (int) totalPrice;
    }

    /**
     * Converts both Iranian bounds to Gregorian, builds each row's receive moment from DateRecive
     * and ClockTime, keeps rows inside the range and totals them, then replaces the adapter
     * contents and header text.
     */
    public void filterByDate(String from, String to) {
        try {
            DateTime d = new DateTime();
            // A missing lower bound becomes the Iranian date that CalendarTool gives for 2000/1/1.
            if (from == null || from.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }
            // A missing upper bound becomes today: the current Gregorian date is split into year,
            // month and day and converted to the Iranian calendar.
            if (to == null || to.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String tmps[] = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(tmps[0]),
                        Integer.valueOf(tmps[1]), Integer.valueOf(tmps[2]));
                to = ct.getIranianDate();
            }
            CalendarTool fromCalendar = new CalendarTool();
            String[] fromDateParams = from.split("/");
            fromCalendar.setIranianDate(Integer.parseInt(fromDateParams[0]), Integer.parseInt(fromDateParams[1]), Integer.parseInt(fromDateParams[2]));
            String fromGregorian = fromCalendar.getGregorianDate();
            // Slashes are replaced with dashes so DateTime.parse can read the date in its ISO
            // form.
            fromGregorian = StringUtils.join(fromGregorian.split("/"), "-");
            DateTime fromDate = DateTime.parse(fromGregorian);

            CalendarTool toCalendar = new CalendarTool();
            String[] toDateParams = to.split("/");
            toCalendar.setIranianDate(Integer.parseInt(toDateParams[0]), Integer.parseInt(toDateParams[1]), Integer.parseInt(toDateParams[2]));
            String toGregorian = toCalendar.getGregorianDate();
            toGregorian = StringUtils.join(toGregorian.split("/"), "-");
            // One day is added so the chosen end day is included: for an end day D, toDate is
            // midnight starting D+1, so a receipt at 23:59 on D still passes.
            DateTime toDate = DateTime.parse(toGregorian).plusDays(1);

            pishDaryaftListTemp = new ArrayList<>();
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            int totalPrice = 0;

            for (PishDaryaft v : pishDaryaftList) {
                CalendarTool receiveCalendar = new CalendarTool();
                // DateRecive is an Iranian year/month/day string; parts are trimmed so spaces
                // around the slashes don't break parseInt.
                String[] receiveDateParams = v.DateRecive.split("/");
                receiveCalendar.setIranianDate(Integer.parseInt(receiveDateParams[0].trim()), Integer.parseInt(receiveDateParams[1].trim()), Integer.parseInt(receiveDateParams[2].trim()));
                String receiveGregorian = receiveCalendar.getGregorianDate();
                String[] timePart = v.ClockTime.split(":");
                // A single-digit hour is padded for the HH pattern, so a ClockTime of "9:30"
                // becomes "09:30:00".
                if (timePart[0].length() == 1)
                    timePart[0] = "0" + timePart[0];
                DateTime dt = dtf.parseDateTime(receiveGregorian + " " + timePart[0] + ":" + timePart[1] + ":00");
                // Both comparisons are strict, so a receipt stamped exactly at midnight on the
                // start day is left out.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    v.loadLists();
                    pishDaryaftListTemp.add(v);
                    totalPrice += calcTotalPrice(v);
                }
            }
            // The adapter is cleared and refilled rather than replaced, so the ListView keeps the
            // same adapter instance.
            pishDaryaftsAdapter.clear();
            pishDaryaftsAdapter.addAll(pishDaryaftListTemp);
            pishDaryaftsAdapter.notifyDataSetChanged();
            visitsNum.setText("" + pishDaryaftsAdapter.getCount());
            sum.setText("" + totalPrice);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 1 means the "from" field opened the picker, 2 the "to" field; 0 until either is clicked.
     */
    private int currentSource = 0; // from/to

    /**
     * Opens the Persian date dialog on the date already shown in the clicked field, or on today
     * when the field holds no "/" separated date.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();

        long time = System.currentTimeMillis();
        if (date.contains("/")) {
            // set initial date from the widget where user clicked
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String gregorian = c.getGregorianDate();
            gregorian = StringUtils.join(gregorian.split("/"), "-");
            DateTime dsf = new DateTime(gregorian);
            // The parsed time is midnight in the local zone, which PersianCalendar maps to the same day.
            time = dsf.toDateTime().getMillis();
        }
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                PishDaryaftsActivity.this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    String fromDateString;
    String toDateString;
    TextView fromDateTextView;
    TextView toDateTextView;

    TextView open;
    TextView close;
    TextView rialvisit;
    LinearLayout headerVisit;
    View dividerVisit;
    public static final String EXTRA_VISIT = "visit";
    /**
     * Current spinner position for the sent-status filter, shared by the spinner listener and the
     * refresh handler.
     */
    private int filterSent = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 7 returns an edited or a removed receipt. The row is matched by the
            // GhnoPishDaryaft of the returned object or by the id extra, and only the first match
            // is replaced or removed; the shown rows and the header are then rebuilt from the list.
            if (requestCode == 7) {
                // The edited object and the removal flag come from the extras "daryaftEdit" and
                // "remove"; "id" defaults to 0 when absent.
                PishDaryaft daryaft = (PishDaryaft) data.getSerializableExtra("daryaftEdit");
                boolean isRemoved = data.getBooleanExtra("remove", false);
                int id = data.getIntExtra("id", 0);
                for (int i = 0; i < pishDaryaftList.size(); i++) {
                    if (pishDaryaftList.get(i).GhnoPishDaryaft == daryaft.GhnoPishDaryaft
                            || pishDaryaftList.get(i).GhnoPishDaryaft == id) {
                        if (isRemoved)
                            pishDaryaftList.remove(i);
                        else
                            pishDaryaftList.set(i, daryaft);
                        filterByDate(fromDateString, toDateString);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The dialog reports a zero-based month, so 0 becomes 1; the stored string has no zero
        // padding, which split("/") and parseInt in filterByDate accept.
        int month = monthOfYear + 1;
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
        // The filter runs after every pick, even when currentSource is 0 and neither field was
        // updated.
        filterByDate(fromDateString, toDateString);
    }
}
