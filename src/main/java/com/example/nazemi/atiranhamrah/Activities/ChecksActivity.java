/*
 * Lists one customer's checks, with the customer number taken from the intent type. The stored
 * checks are shown first; pull-to-refresh fetches them from the server, replaces the stored rows
 * for that customer and shows the new set. Each show call rebuilds the adapter and sets the check
 * count and the absolute total of the amounts.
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

import com.example.nazemi.atiranhamrah.Adapters.CheckAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.Check_Table;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class ChecksActivity extends AppCompatActivity {
    TextView mandeee, num;
    RelativeLayout back;
    TextView custNameTextView;
    Intent intent;
    NumberFormat format;
    ListView actlist;
    Currency currency;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so it is shared by every instance; it is 1 only while a successful result is
     * handled.
     */
    static int status = 0;
    ServerMethods serverMethods = new ServerMethods();
    CheckAdapter actAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            setContentView(R.layout.activity_checks_tablet);
        } else {
            setContentView(R.layout.activity_checks_tablet);
        }
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        mandeee = (TextView) findViewById(R.id.sum);
        num = (TextView) findViewById(R.id.num);
        back = (RelativeLayout) findViewById(R.id.back);
        custNameTextView = (TextView) findViewById(R.id.custName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        actlist = (ListView) findViewById(R.id.main_table);
        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);
        format = NumberFormat.getInstance();

        format.setMaximumFractionDigits(0);

        currency = Currency.getInstance("IRR");

        format.setCurrency(currency);

        // The empty array is only a type hint; toArray returns a new array sized to the query
        // result.
        Check[] checks = new Check[0];

        // The intent type must be a number string; Integer.valueOf throws on null or any other
        // text.
        show(SQLite.select().from(Check.class).where(Check_Table.shmo.eq(Integer.valueOf(getIntent().getType()))).queryList().toArray(checks));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // update finishes later, so the swipe spinner is stopped at once and the progress
                // dialog shows the wait instead.
                update();

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Example: checks of 500 and -200 give a total of 300 and a count of 2. A new adapter is set
     * on each call, so the previous list is replaced, not added to.
     */
    public void show(Check[] checks) {
        double totalPrice = 0;
        for (Check chk : checks) {
            totalPrice += chk.getMablagh();
        }
        color(totalPrice);
        actAdapter = new CheckAdapter(this, R.layout.check_list_tablet);
        actAdapter.addAll(checks);
        actlist.setAdapter(actAdapter);
        num.setText("" + actAdapter.getCount());
    }

    public void update() {
        String shmosh = getIntent().getType();
        final ProgressDialog p = MyAppDialog.showWaitProgress(ChecksActivity.this);
        // The same intent type is parsed again here, so it must still be a number string.
        ServerMethods.GetCustomerChecks(Integer.parseInt(shmosh), new OnServerResult<Check[]>() {

            @Override
            public void onResult(AtiranResult<Check[]> data) {
                if (data.Status == 1) {
                    status = 1;
                    if (data.Status == 1) {
                        // The customer's stored checks become what the server returned.
                        SQLite.delete(Check.class).where(Check_Table.shmo.eq(Integer.valueOf(shmosh))).execute();
                        // An empty server list clears the screen as well as the stored rows and
                        // shows a toast.
                        if (data.Result.length == 0) {
                            show(new Check[0]);
                            Toast.makeText(ChecksActivity.this.getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Rows are saved before showing, so the next start of this screen
                            // shows the same checks.
                            AppDatabase.saveAll(data.Result);
                            show(data.Result);
                        }
                    }
                    p.dismiss();
                    status = 0;
                } else {
                    p.dismiss();
                    status = 0;
                    Toast.makeText(ChecksActivity.this.getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                p.dismiss();
            }
        });
    }

    public void color(double balance) {

        // The absolute value hides the sign, and the color is the same green for any balance.
        mandeee.setText("" + format.format(Math.abs(balance)));
        mandeee.setTextColor(Color.parseColor("#5DAF52"));
    }

}
