/*
 * Loads one customer's act entries from the local database, lists them with their count and a
 * signed balance, and lets the user narrow the list to a Persian-calendar date range. onCreate
 * selects rows whose shmo equals the number carried as the launching Intent's type and hands them
 * to show(), which stores them in actList as the unfiltered source. Both show() and onDateSet end
 * in filterByDate, which rebuilds the adapter contents, count and sum from actList.
 * Swipe-to-refresh calls update(), which replaces the local rows with the server copy and may then
 * overwrite the shown sum with the customer's stored balance. The two date fields share
 * currentSource to tell onDateSet which bound was picked.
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

import com.example.nazemi.atiranhamrah.Adapters.ActAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.Act_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class actssActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Holds the balance text; color() writes the absolute value here and picks its colour from the
     * sign.
     */
    TextView mandeee;
    TextView num;
    RelativeLayout back;
    TextView custNameTextView;
    Intent intent;
    TextView toDateTextView;
    TextView fromDateTextView;
    RelativeLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean tabletSize = true;
        if(tabletSize){
            setContentView(R.layout.activity_actss_tablet);
        } else {setContentView(R.layout.activity_actss);}

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        mandeee = (TextView) findViewById(R.id.sum);
        num = (TextView) findViewById(R.id.num);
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
                // Set before opening the picker because onDateSet receives no other sign of which
                // field opened it; 1 makes it write fromDateString.
                currentSource = 1;
                showDatePicker(fromDateTextView);
            }
        });

        toDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 makes onDateSet write toDateString and toDateTextView.
                currentSource = 2;
                showDatePicker(toDateTextView);
            }
        });

        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);

        // No fraction digits, so balances show as whole numbers; for example 1234567.8 is rounded
        // to 1234568 and grouped by the default locale.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        // The Intent's type string carries the customer number; Integer.valueOf throws
        // NumberFormatException when it is null or not numeric, before anything is shown.
        Act[] actss = new Act[0];
        actss = SQLite.select().from(Act.class).
                where(Act_Table.shmo.eq(Integer.valueOf(getIntent().getType()))).
                orderBy(Act_Table.date,true).
                queryList().toArray(actss);

        show(actss);

        // update() runs asynchronously, so setRefreshing(false) hides the spinner at once while
        // the progress dialog from update() stays until the server calls finish.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    //***************** Variables ********************//
    Currency currency;
    NumberFormat format;
    ListView actlist;
    volatile String actResult[] = {"null"};
    String cpuID = "91bdb8dbd11ff063";
    /**
     * Static, so it is shared by every instance; update() sets it to 1 after saving the server
     * rows and back to 0 when the balance call ends or the list call returns a Status other than
     * 1.
     */
    static int status = 0;
    String k;
    static String custActs[];
    ServerMethods serverMethods = new ServerMethods();
    /**
     * 0 means no field has opened the picker yet, and onDateSet then changes no bound.
     */
    private int currentSource = 0;
    /**
     * Null until picked; onDateSet stores them as year/month/day in the Persian calendar with
     * unpadded numbers.
     */
    String fromDateString;
    String toDateString;

    /**
     * The unfiltered entries last passed to show(); filterByDate reads this list and never changes
     * it, so widening the range restores entries.
     */
    ArrayList<Act> actList=new ArrayList<>();
    ActAdapter actAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    View dividerVisit;

    //***************** Subroutines *********************//
    public void show(Act[] actss) {

        // A new list each call, so a refresh drops the entries of the previous load.
        actList=new ArrayList<>();

        getIntent().getType();

        // Sums bed minus bes per entry; bed 500 and bes 200 add 300. The filterByDate call below
        // recomputes and reshows the sum, so this total only stays visible if date parsing there
        // throws.
        double mande=0;
        for(Act chk:actss){
            mande += (chk.getAct_bed()-chk.getAct_bes());
            actList.add(chk);
        }

        // A new adapter each call, set on the list before filterByDate clears and refills it.
        actAdapter=new ActAdapter(this, R.layout.act_list);
        actAdapter.addAll(actList);
        actlist.setAdapter(actAdapter);

        num.setText(actAdapter.getCount() + "");

        //************** color of mande ********************//
        color(mande);
        //*************************************************//

        //***** filter by date******
        filterByDate(fromDateString, toDateString);
        //***********************


    }

    /**
     * Replaces this customer's local entries with the server copy, then fetches the customer's
     * stored balance. The dialog p must be dismissed on every path, a failed second call
     * included.
     */
    public void update() {
        //update from server
        final String shmosh = getIntent().getType();
        // Dismissed in each callback below, including both failure callbacks and the non-1 Status
        // branch.
        final ProgressDialog p = MyAppDialog.showWaitProgress(this);

        ServerMethods.Get_CustActs(Integer.parseInt(shmosh), new OnServerResult<Act[]>() {
            @Override
            public void onResult(AtiranResult<Act[]> data) {
                if (data.Status ==1) {

                    // Only this customer's rows are deleted before saving, so entries the server
                    // no longer returns do not remain locally.
                    SQLite.delete(Act.class).
                            where(Act_Table.shmo.eq(Integer.valueOf(shmosh))).execute();
                    AppDatabase.saveAll(data.Result);
                    status = 1;
                    // show() applies the current date filter. While no date is picked, the balance
                    // from the second call then replaces the sum once it arrives.
                    show(data.Result);

                    // An empty result still clears the local rows and shows an empty list; the
                    // toast only explains it.
                    if(data.Result.length==0) {
                        Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    //get last balance of customer
                    ServerMethods.Get_CustomerByShMo(Integer.parseInt(shmosh), new OnServerResult<Customer>() {
                        @Override
                        public void onResult(AtiranResult<Customer> data) {
                            // The customer is saved before its Status is checked.
                            data.Result.save();
                            // Only with no bound picked does the stored balance replace the
                            // computed sum, since a picked range shows a partial sum that the full
                            // balance would contradict.
                            if(data.Status==1 && fromDateString == null && toDateString == null){
                                color(data.Result.getMan());
                            }
                            p.dismiss();
                            status = 0;
                        }

                        @Override
                        public void onFail(ResponseStatus rs) {
                            super.onFail(rs);
                            p.dismiss();
                            status = 0;
                        }
                    });
                } else {
                    p.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                // On a failed list call the local rows are left untouched.
                super.onFail(rs);
                p.dismiss();
            }
        });

    }

    /**
     * Zero changes neither colour, so the previous colour stays. For -1500 the text is the
     * formatted 1500 in green; for 1500 it is the same text in red.
     */
    public void color(double balance) {

        mandeee.setText(format.format(Math.abs(balance)) + "");
        //تغییر رنگ مانده
        if (balance < 0) {
            mandeee.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mandeee.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker reports months from 0, so adding 1 gives the calendar month, e.g. 0 becomes
        // 1.
        monthOfYear += 1;
        switch (currentSource){
            case 1 : fromDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                     fromDateTextView.setText(fromDateString);
                     break;
            case 2 : toDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                     toDateTextView.setText(toDateString);
                     break;
            default: break;
        }
        // Reapplied on every pick with both current bounds; the bound not yet picked falls back to
        // a default inside filterByDate.
        filterByDate(fromDateString, toDateString);
    }

    /**
     * The parameters shadow the fields, so the defaults assigned below change only the locals and
     * fromDateString and toDateString stay null.
     */
    public void filterByDate(String fromDateString, String toDateString){
        try{
            DateTime fromDate;
            DateTime toDate;
            CalendarTool ct;

            DateTime d = new DateTime();

            if(fromDateString == null || fromDateString.equals("")){
                // With no from-bound, (2000, 1, 1) is given to CalendarTool and its Iranian date
                // becomes the start.
                ct = new CalendarTool(2000,1,1);
                fromDateString = ct.getIranianDate();
            }
            if(toDateString == null || toDateString.equals("")){

                // With no to-bound, today's date in the device zone is split into its parts for
                // CalendarTool and converted to the Iranian form.
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                toDateString = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();

            // Each bound is converted from Iranian to Gregorian, and its slashes become dashes so
            // DateTime.parse reads it as an ISO date at the start of that day.
            String dateParams[] = fromDateString.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]),
                    Integer.parseInt(dateParams[1]),
                    Integer.parseInt(dateParams[2]));

            String date = StringUtils.join(c.getGregorianDate().split("/"),"-");
            fromDate = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            String dateParams3[] = toDateString.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams3[0]),
                    Integer.parseInt(dateParams3[1]),
                    Integer.parseInt(dateParams3[2]));
            String date3 = StringUtils.join(c3.getGregorianDate().split("/"),"-");
            toDate = DateTime.parse(date3);

            // to date should be tomorrow
            toDate = toDate.plusDays(1);
            //****************

            ArrayList<Act> filteredActs = new ArrayList<>();

            double mande = 0;

            String pattern = "yyyy/MM/dd HH:mm:ss";

            DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);

            for(Act v : actList ){
                CalendarTool c2 = new CalendarTool();

                // Entries dated "---" are kept and summed whatever the range, as they have no date
                // to compare.
                if(v.getDate().equals("---")){
                    filteredActs.add(v);
                    mande += (v.getAct_bed() - v.getAct_bes());
                    continue;
                }

                // Trimming lets stored dates carry spaces around their parts.
                String dateParams2[] = v.getDate().split("/");
                c2.setIranianDate(Integer.parseInt(dateParams2[0].trim()),
                        Integer.parseInt(dateParams2[1].trim()),
                        Integer.parseInt(dateParams2[2].trim()));
                String gregDate = c2.getGregorianDate();

                // Every entry is timed 00:00:10 on its Gregorian day so the strict isAfter and
                // isBefore still include the edge days: an entry on the from-day is after that
                // day's midnight, and one on the to-day is before the next midnight held in
                // toDate.
                DateTime dt = dtf.parseDateTime(gregDate + " 00:00:10");

                if(dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    filteredActs.add(v);
                    mande += (v.getAct_bed() - v.getAct_bes());
                }
            }

            // Only the adapter's contents are replaced; actList stays whole for later ranges.
            actAdapter.clear();
            actAdapter.addAll(filteredActs);
            actAdapter.notifyDataSetChanged();
            num.setText(actAdapter.getCount() + "");
            color(mande);
        } catch(IllegalArgumentException iae){
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker at the date shown in src when its text contains "/", otherwise at the
     * current time.
     */
    public void showDatePicker(TextView src){
        String date = src.getText().toString();
        long time = System.currentTimeMillis();

        if(date.contains("/")){
            // The field holds an Iranian date, so it is converted to Gregorian and parsed as ISO
            // to get the millisecond time that seeds PersianCalendar.
            CalendarTool c = new CalendarTool();
            String dateParams[] = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]),
                    Integer.parseInt(dateParams[1]),
                    Integer.parseInt(dateParams[2]));

            String dateDashed = StringUtils.join(c.getGregorianDate().split("/"),"-");
            DateTime dsf = new DateTime(dateDashed);
            time = dsf.toDateTime().getMillis();

        }

        // PersianCalendar object
        final PersianCalendar persianCalendar = new PersianCalendar(time);

        // DatePickerDialog object
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this, persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());

        // Now you can show this object.
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }
}
