/*
 * Shows the messages stored in the local database as a list, refreshes them from the server, and
 * narrows the list to a Persian-calendar date range the user picks. onCreate loads every stored
 * Message into messageList, gives the adapter a separate copy, and then calls loadOnline. A valid
 * server reply is saved locally and replaces both the master list and the adapter contents.
 * Tapping a date field sets currentSource before the picker opens, so that onDateSet knows which
 * bound to update before filterByDate rebuilds the adapter from messageList. The count label is
 * rewritten from the adapter's count after every change.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.adapter.listview.MyAdapter;
import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MessagesActivity extends AppCompatActivity
        implements
        DatePickerDialog.OnDateSetListener {

    public static final String EXTRA_VISIT = "visit";
    /**
     * Unfiltered master list. Filtering only reads it, so clearing a date range never needs a
     * reload.
     */
    List<Message> messageList = new ArrayList<>();
    /**
     * Backs the adapter when it is built. filterByDate later assigns a new list holding only the
     * matches.
     */
    List<Message> messageListTemp = new ArrayList<>();

    TextView fromDateTextView;
    TextView toDateTextView;
    TextView messageNum;
    /**
     * 0 until a date field is tapped, then 1 for the from field or 2 for the to field. onDateSet
     * reads it to decide which bound the picked date belongs to.
     */
    private int currentSource = 0;
    /**
     * Persian dates as year/month/day text, null until picked. filterByDate treats null or empty
     * as an open bound.
     */
    String fromDateString;
    String toDateString;
    MyAdapter<Message> messageAdapter;
    ListView listView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        fromDateTextView = findViewById(R.id.fromDate);
        toDateTextView = findViewById(R.id.toDate);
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

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        messageNum = (TextView) findViewById(R.id.visitsNum);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());


        //get message list
        messageList = SQLite.select().from(Message.class).queryList();
        listView = findViewById(R.id.main_table);
        // addAll copies the elements into a different ArrayList, so the adapter's list and the
        // master list can change independently.
        messageListTemp.addAll(messageList);
        messageAdapter = new MyAdapter<>(this,R.layout.message_item_layout, Message.MessageHolder.class,messageListTemp);
        listView.setAdapter(messageAdapter);
        messageNum.setText("(" + messageAdapter.getCount() + ")");

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped as soon as loadOnline returns, and loadOnline hands a
                // wait dialog to ServerMethods instead.
                loadOnline();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        loadOnline();
    }


    public void loadOnline() {
        // The dialog is registered with ServerMethods before the request is made.
        ServerMethods.setProgressDialog(MyAppDialog.showWaitProgress(this));
        ServerMethods.GetVisitorMessages(new OnServerResult<Message[]>() {
            @Override
            public void onResult(AtiranResult<Message[]> data) {
                // On a null or invalid reply the list and count are left as they were. A valid
                // reply is saved so the next onCreate shows it. It replaces the adapter contents
                // without reapplying any date range already chosen.
                if (data != null&&data.isValid()) {
                    AppDatabase.saveAll(data.Result);
                    messageList.clear();
                    Collections.addAll(messageList, data.Result);
                    messageAdapter.clear();
                    messageAdapter.addAll(messageList);
                    messageAdapter.notifyDataSetChanged();
                    messageNum.setText("(" + messageAdapter.getCount() + ")");
                }
            }
        });
    }

    /**
     * Any missing bound is filled in: "from" becomes the Persian form of Gregorian 2000/1/1 and
     * "to" becomes today. Both bounds are converted from Persian to Gregorian, and their slashes
     * are turned into dashes so DateTime.parse reads them as ISO dates at midnight. Messages
     * strictly between the two instants are then kept.
     */
    public void filterByDate(String orfromDate,String orToDate){

        try {

            String fromDate = orfromDate;
            String toDate = orToDate;
            DateTime fromDateDt;
            DateTime toDateDt;
            DateTime d = new DateTime();

            if (fromDate == null || fromDate.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                fromDate = ct.getIranianDate();
            }
            if (toDate == null || toDate.equals("")) {
                // Today's Gregorian date is split into parts so CalendarTool can turn it into the
                // Persian form the later steps expect.
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                toDate = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            String[] dateParams = fromDate.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String date = c.getGregorianDate();
            String[] gregorianParam = date.split("/");
            date = StringUtils.join(gregorianParam, "-");
            fromDateDt = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            dateParams = toDate.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            date = c3.getGregorianDate();
            gregorianParam = date.split("/");
            date = StringUtils.join(gregorianParam, "-");
            toDateDt = DateTime.parse(date);
            // The to-bound is midnight at the start of the chosen day. Moving it one day later
            // keeps messages sent during that day. For example, picking day D lets through
            // everything before midnight at the start of D+1.
            toDateDt = toDateDt.plusDays(1);


            messageListTemp = new ArrayList<>();
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            // Each message's Persian createDate is trimmed part by part and converted to
            // Gregorian, then joined with createTime and parsed as yyyy/MM/dd HH:mm:ss. isAfter is
            // strict, so a message stamped exactly at the from-midnight is excluded.
            for (Message v : messageList) {
                CalendarTool c2 = new CalendarTool();
                dateParams = v.getCreateDate().split("/");
                c2.setIranianDate(Integer.parseInt(dateParams[0].trim()), Integer.parseInt(dateParams[1].trim()), Integer.parseInt(dateParams[2].trim()));
                date = c2.getGregorianDate();
                String dateString = date + " " + v.getCreateTime();
                DateTime dt = dtf.parseDateTime(dateString);
                if (dt.isAfter(fromDateDt.getMillis()) && dt.isBefore(toDateDt.getMillis())) {

                    messageListTemp.add(v);
                }
            }
            messageAdapter.clear();
            messageAdapter.addAll(messageListTemp);
            messageAdapter.notifyDataSetChanged();
            messageNum.setText("("+messageAdapter.getCount()+")");
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the Persian picker on the date already in the field when the field holds a
     * slash-separated date, and otherwise on the current time. The field's text is converted
     * Persian to Gregorian to millis so PersianCalendar can turn it back into Persian parts. The
     * result returns through onDateSet because this activity is the listener.
     */
    public void showDatePicker(TextView src) {
        long time = System.currentTimeMillis();
        String date = src.getText().toString();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            date = c.getGregorianDate();
            dateParams = date.split("/");
            date = StringUtils.join(dateParams, "-");
            DateTime dsf = new DateTime(date);
            time = dsf.toDateTime().getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        switch (currentSource) {
            case 1:
                // The picker's month is zero-based, hence the +1. The stored year/month/day text
                // is the format that showDatePicker and filterByDate parse back.
                fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
        }
        // Runs after either bound changes, using the other bound's last picked value, or null if
        // it was never set.
        filterByDate(fromDateString, toDateString);
    }
}
