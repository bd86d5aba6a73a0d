/*
 * Records one sales visit to a single customer: it shows the customer's name and balance, a
 * running timer, a list of orders and their sums, and then writes everything to the local database
 * and can post it to the server. The intent type decides the mode. No type means a new visit, and
 * EXTRA_VISIT_EDIT means an existing visit passed as the "visit" extra is edited. A "sentFlag"
 * extra makes the screen read-only. New orders come back from VisitItemDetailsActivity with
 * request code 2, and edited orders come back with request code 3 along with a list position. Both
 * results update orderList and visitAdapter together, so list positions and adapter positions stay
 * aligned. Saving first asks for a signature in SignDialog, then checks the work line and
 * location, writes the visit, its orders and their details, and either finishes or posts to the
 * server and rolls back on failure.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Adapters.VisitAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Dialogs.SignDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Order_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.VisitResult;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import org.joda.time.DateTime;

/**
 * The screen state lives in fields shared by the click listeners, onActivityResult and the save
 * path, so each of them reads and changes the same order list, adapter and edited visit.
 */
public class NewVisitActivity extends AppCompatActivity {
    /**
     * This string does two jobs: it is the intent type that turns on edit mode, and it is the
     * extra key under which a saved or removed visit is handed back in the result intent.
     */
    public static final String EXTRA_VISIT_EDIT = "visitEdit";
    Customer customer;
    Intent intent;
    VisitAdapter visitAdapter;
    EditText description;
    TextView visitStartTime;
    TextView visDate;
    ListView listView;
    TextView profilTextView;
    TextView pishflist;
    Button newOrder;
    Button saveVisit;
    Button saveAndSendVisit;
    Button removeVisit;
    TextView name;
    TextView visitName;
    TextView mande;
    LinearLayout profileLayout;
    public List<OrderDetail> order_details = new ArrayList<>();
    /**
     * Holds the visit's orders in display order; index i here must be the same order as adapter
     * item i, because request code 3 results address both by one position.
     */
    public List<Order> orderList = new ArrayList<>();
    /**
     * Orders dropped while editing; they are only deleted from the database when an edit-mode save
     * reaches AppDatabase.removeAll.
     */
    public List<Order> removedOrders = new ArrayList<>();
    Date dateOfcreation = new Date();
    LayoutInflater inflater;
    View view;
    TextView rawSum;
    TextView totalSum;
    TextView discountSum;
    /**
     * Visit length in seconds, parsed from the chronometer text when leaving or saving.
     */
    int duration;
    View anch;
    Chronometer simpleChronometer;
    TableLayout tl;
    /**
     * Starts true and is never changed here, so the "no order" checks that test it never block a
     * save.
     */
    boolean saveIfEmpty = true;
    /**
     * Customer number copied from the Customer extra and stamped onto every order detail that
     * comes back from the order screens.
     */
    int selectedCustomer;

    Context mContext;
    String signPath;
    NumberFormat format;
    Currency currency;
    /**
     * The visit being edited; it stays null for a new visit, and removeVis relies on that to
     * refuse deletion.
     */
    Visit visEdit;

    /**
     * Set only while the synchronous part of saveVisProcess runs, so a second save request in that
     * window is ignored.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting);
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        // Amounts are shown without fractions, e.g. 1234.6 is shown as 1,235 in a locale that
        // groups with commas.
        format.setMaximumFractionDigits(0);

        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The sign button opens SignActivity with request code 4 and passes the current signature
        // path when there is one, so an existing signature can be shown.
        sign = findViewById(R.id.sign);
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(App.context, SignActivity.class);
                if (signPath != null)
                    intent.putExtra("SIGN_PATH", signPath);
                startActivityForResult(intent, 4);

            }
        });

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        inflater = getLayoutInflater();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        intent = getIntent();
        // The caller must pass a Customer; it is dereferenced without a null check right away.
        customer = (Customer) getIntent().getSerializableExtra("Customer");
        selectedCustomer = customer.getShmo();
        profileLayout = findViewById(R.id.profile);

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ID_DOWN = 2;
                QuickAction.setDefaultColor(R.color.md_white_1000);
                QuickAction.setDefaultTextColor(Color.BLACK);
                // The same title text is compared in the click listener below, so both strings
                // must stay identical for the action to fire.
                ActionItem act = new ActionItem(ID_DOWN, "عملكرد", R.drawable.amalkard_24);
                QuickAction quickAction = new QuickAction(App.context, QuickAction.VERTICAL);
                quickAction.setColorRes(R.color.md_white_1000);
                quickAction.setTextColorRes(R.color.md_black_1000);
                quickAction.setTextColor(Color.BLACK);
                quickAction.addActionItem(act);

                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if (item.getTitle().equals("عملكرد")) {
                            Intent intent = new Intent(App.context, actssActivity.class);
                            // The customer number travels as the intent type, not as an extra, and
                            // the customer's name goes as "custName".
                            intent.setType(String.valueOf(customer.getShmo()));
                            intent.putExtra("custName", customer.getMoname());
                            NewVisitActivity.this.startActivity(intent);
                        }
                    }
                });
                quickAction.show(v);
            }
        });

        name = findViewById(R.id.prof);
        visitName = (TextView) findViewById(R.id.productT);
        mande = (TextView) findViewById(R.id.balance);
        description = (EditText) findViewById(R.id.describDaryaftEditText);

        rawSum = (TextView) findViewById(R.id.rawSum);
        totalSum = (TextView) findViewById(R.id.totalSum);
        discountSum = (TextView) findViewById(R.id.offSum);
        visitStartTime = (TextView) findViewById(R.id.textView3);
        visitStartTime.setText(getTime());
        visDate = (TextView) findViewById(R.id.textView36);
        visDate.setText(getJustIranianDate());

        profilTextView = (TextView) findViewById(R.id.prof);
        pishflist = (TextView) findViewById(R.id.pishf);
        saveVisit = (Button) findViewById(R.id.saveDaryaftBtn);
        removeVisit = findViewById(R.id.removeDaryaftBtn);
        saveAndSendVisit = (Button) findViewById(R.id.saveAndSendDaryaftBtn);
        newOrder = (Button) findViewById(R.id.newOrderBtn);

        name.setText(customer.getMoname());
        visitName.setText("ویزیت - " + customer.getMoname());
        // A negative balance shows in green with بس and a positive one in red with بد; a zero
        // balance leaves the view's layout text as it is.
        color(customer.getMan(), mande);

        simpleChronometer = (Chronometer) findViewById(R.id.chronometer2);
        // Three cases follow. No type builds an empty list for a new visit. EXTRA_VISIT_EDIT loads
        // the stored visit. Any other type only hides the sign button and leaves visitAdapter null
        // until the first order result creates it.
        if (intent.getType() != null) {
            if (intent.getType().equals(EXTRA_VISIT_EDIT)) {
                visEdit = (Visit) intent.getSerializableExtra("visit");
                signPath = visEdit.getSignPath();
                if (signPath != null)
                    sign.setText("مشاهده امضا");
                else
                    sign.setVisibility(View.GONE);
                // loadOrders is called before Orders is read, and those orders become the starting
                // content of orderList.
                visEdit.loadOrders();
                orderList.addAll(visEdit.Orders);
                visitStartTime.setText(visEdit.getStarttime());
                removeVisit.setVisibility(View.VISIBLE);
                if (visEdit.getDescription() != null)
                    description.setText(visEdit.getDescription());

                // Moving the base back by the stored seconds makes the timer continue from the
                // saved length, e.g. a stored duration of 90 makes it start at 01:30.
                simpleChronometer.setBase(SystemClock.elapsedRealtime() - visEdit.getDuration() * 1000);
                visDate.setText(visEdit.getStartIranianDate());
                // showListview creates visitAdapter, so it has to run before the stored orders are
                // added to it.
                showListview();
                visitAdapter.addAll(visEdit.Orders);
                visitAdapter.notifyDataSetChanged();
                showCalculations();
            } else {
                sign.setVisibility(View.GONE);
            }
        } else {
            visDate.setText(getJustIranianDate());
            showListview();
        }

        newOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh empty Order goes to the item screen, and its name is numbered from the
                // adapter count, e.g. with 2 orders listed the new one is called "سفارش 3".
                Intent intent = new Intent(NewVisitActivity.this, VisitItemDetailsActivity.class);
                intent.setType("show&buy");
                intent.putExtra("customer", customer);

                Order o = new Order();
                intent.putExtra("order", o);
                if (visitAdapter != null)
                    intent.putExtra("OrderName", "سفارش " + (visitAdapter.getCount() + 1));
                else
                    intent.putExtra("OrderName", "سفارش 1");
                startActivityForResult(intent, 2);

            }
        });

        saveVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast only appears when there are no orders and saveIfEmpty is false;
                // otherwise saveVis(false) stores the visit without sending it.
                if (orderList.size() == 0 && !saveIfEmpty) {
                    Toast.makeText(getApplicationContext(), "سفارشي ثبت نشده است ", Toast.LENGTH_LONG).show();
                } else {
                    saveVis(false);
                }
            }
        });

        removeVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog d = new MyAppDialog(NewVisitActivity.this)
                        .setMyTitle("حذف ویزیت")
                        .setText("آیا می خواهید این ویزیت را به همراه " + orderList.size() + " سفارش در آن حذف کنید؟")
                        .setPosotive("بله", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                // removeVis returns false when there is no edited visit or when
                                // the database delete fails, and only then is the error toast
                                // shown.
                                if (!removeVis())
                                    Toast.makeText(getApplicationContext(), "خطا در حذف ویزیت", Toast.LENGTH_LONG).show();

                            }
                        })
                        .setNegative("خیر");
                d.show();

            }
        });


        // A visit that was already sent cannot be sent again, so the send button is disabled and
        // its listener below also returns early.
        if (intent.hasExtra("sentFlag"))
            saveAndSendVisit.setEnabled(false);

        saveAndSendVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (intent.hasExtra("sentFlag"))
                    return;
                else {
                    if (orderList.size() == 0 && !saveIfEmpty)
                        Toast.makeText(getApplicationContext(), "سفارشي ثبت نشده است ", Toast.LENGTH_LONG).show();
                    else {
                        saveVis(true);
                    }
                }
            }
        });

        // In the read-only view the edit buttons are hidden and the send button turns into a blue
        // label; the chronometer is only started for visits that are not yet sent.
        if (intent.hasExtra("sentFlag")) {
            newOrder.setVisibility(View.GONE);
            saveVisit.setVisibility(View.GONE);
            removeVisit.setVisibility(View.GONE);
            saveAndSendVisit.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_stork));
            saveAndSendVisit.setTextColor(Color.parseColor("#2961FE"));
            saveAndSendVisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_more_vert_blue_24dp, 0, 0, 0);
            saveAndSendVisit.setText("این ویزیت ارسال شده است  ");

        } else {
            simpleChronometer.start();

        }

        // Loads GpsChecker's last location now; saveVisProcess later reads GpsChecker's current
        // location before it falls back to other sources.
        GpsChecker.instance(this).loadLastLocation();

    }

    @Override
    public void onBackPressed() {

        // Leaving asks for confirmation. For a sent visit it finishes at once, because there is
        // nothing to lose.
        MyAppDialog dialog = new MyAppDialog(this)
                .setMyTitle("خروج از صفحه ویزیت")
                .setText("آيا مي خواهيد بدون ذخيره اطلاعات از ثبت سفارش خارج شويد؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {

                // Only the minutes and seconds are read here, e.g. 12:34 gives 754; the value is
                // not saved on this path.
                String[] timeParts = String.valueOf(simpleChronometer.getText()).split(":");
                duration = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);
                simpleChronometer.stop();
                dialog.dismiss();
                NewVisitActivity.this.finish();
            }
        });

        dialog.setNegative("خیر", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
            }
        });
        if (intent.hasExtra("sentFlag"))
            NewVisitActivity.this.finish();
        else
            dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 2 brings back a new order. It is only kept when it has at least one detail,
        // and an empty order is silently dropped.
        if (resultCode == RESULT_OK && requestCode == 2) {


            Order o = (Order) data.getSerializableExtra("order");
            if (o.getOrderDetails().size() > 0) {
                // The creation time is stored in epoch seconds from getEpochDate.
                o.setCreatedT(getEpochDate());
                double totalp = 0;
                double rawP = 0;
                // The order totals are rebuilt from its details, and the total is truncated to an
                // int, e.g. 1500.7 + 200.5 = 1701.2 is stored as 1701; no discount sum is set on
                // this path.
                for (OrderDetail orderDetail : o.getOrderDetails()) {
                    orderDetail.setShmo(selectedCustomer);
                    totalp += orderDetail.getTotalPrice();
                    rawP += orderDetail.getRawPrice();
                }
                o.setTotalPrice((int) totalp);
                o.setRawPrice(rawP);
                orderList.add(o);
                // The adapter is created on the first order; otherwise it is cleared and refilled
                // from orderList, so it always mirrors the list.
                if (visitAdapter == null)
                    showListview();
                else
                    visitAdapter.clear();

                // In edit mode the visit's own order list is replaced, so a later save of visEdit
                // sees the new order.
                if (visEdit != null)
                    visEdit.setOrders(orderList);
                visitAdapter.addAll(orderList);
                visitAdapter.notifyDataSetChanged();
                showCalculations();
            }

        } else if (resultCode == RESULT_OK && requestCode == 3) {

            // In edit mode the position is looked up in the visit's own order list.
            if (EXTRA_VISIT_EDIT.equals(getIntent().getType())) {
                orderList = visEdit.Orders;
            }
            Order o = (Order) data.getSerializableExtra("order");
            // If no position is sent back, position 0 is used.
            int pos = data.getIntExtra("position", 0);

            if (o != null) {
                List<OrderDetail> details = o.getOrderDetails();
                // An order that comes back with an empty detail list is removed at the same
                // position from both the list and the adapter, and it is queued in removedOrders
                // for deletion on save.
                if (details != null && details.size() == 0) {
                    removedOrders.add(orderList.remove(pos));
                    visitAdapter.remove(visitAdapter.getItem(pos));
                    visitAdapter.notifyDataSetChanged();
                    showCalculations();
                    // When the last order is gone, the user is offered removal of the whole visit;
                    // removeVis only succeeds in edit mode.
                    if (orderList.size() == 0) {
                        MyAppDialog d = new MyAppDialog(this)
                                .setMyTitle("هیچ سفارشی وجود ندارد")
                                .setText("آیا می خواهید این ویزیت را حذف کنید ؟")
                                .setPosotive("بله", new MyDialogOnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, Activity activity) {
                                        dialog.dismiss();
                                        if (!removeVis())
                                            Toast.makeText(getApplicationContext(), "خطا در حذف ویزیت", Toast.LENGTH_LONG).show();

                                    }
                                })
                                .setNegative("خیر");
                        d.show();
                    }
                    // Returning here skips the total recalculation below, because the order no
                    // longer exists.
                    return;
                } else {
                    // Totals, discount and raw price are recomputed from the details, and the
                    // order replaces the old one at the same index in both the list and the
                    // adapter.
                    double totalp = 0;
                    double discP = 0;
                    double rawP = 0;

                    for (OrderDetail orderDetail : o.getOrderDetails()) {
                        orderDetail.setOrder(o);
                        orderDetail.setShmo(selectedCustomer);
                        totalp += orderDetail.getTotalPrice();
                        discP += orderDetail.getDiscountPrice();
                        rawP += orderDetail.getRawPrice();
                    }
                    o.setTotalPrice((int) totalp);
                    o.setDiscountPrice((int) discP);
                    o.setRawPrice(rawP);
                    orderList.remove(pos);
                    orderList.add(pos, o);
                    visitAdapter.remove(visitAdapter.getItem(pos));
                    visitAdapter.insert(o, pos);
                    visitAdapter.notifyDataSetChanged();

                    // In edit mode the change is written to the database at once, without waiting
                    // for the save button.
                    if (EXTRA_VISIT_EDIT.equals(getIntent().getType())) {
                        visEdit.setOrders(orderList);
                        visEdit.save();
                    }
                    showCalculations();
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The shown discount is raw minus total over all orders, not the stored per-order discount,
     * e.g. raw 10000 and total 8500 show a discount of 1500.
     */
    public void showCalculations() {

        double rawSumV = 0;
        double totalSumV = 0;

        for (Order ord : orderList) {
            rawSumV += ord.getRawPrice();
            totalSumV += ord.getTotalPrice();
        }

        rawSum.setText("" + format.format(rawSumV));
        totalSum.setText("" + format.format(totalSumV));
        discountSum.setText("" + format.format(rawSumV - totalSumV));
    }

    /**
     * Returns H:MM with the minutes zero-padded and the hour not padded, e.g. 9 hours and 5
     * minutes gives "9:05".
     */
    public String getTime() {

        DateTime dateTime = new DateTime(System.currentTimeMillis());
        int min = dateTime.getMinuteOfHour();
        String minutes;
        if (min > 9)
            minutes = min + "";
        else
            minutes = "0" + min;
        return dateTime.getHourOfDay() + ":" + minutes;
    }

    /**
     * Each call builds a new adapter bound to the customer and attaches it to the list, with
     * android.R.id.empty shown while the list is empty.
     */
    private void showListview() {

        listView = (ListView) findViewById(R.id.main_table);
        listView.setEmptyView(findViewById(android.R.id.empty));

        visitAdapter = new VisitAdapter(this, R.layout.visit_item_layout, customer);

        listView.setAdapter(visitAdapter);


    }

    /**
     * The shown date text is read with its slashes removed as one number, e.g. 12/34/56 becomes
     * 123456; any other non-digit character makes Long.valueOf throw NumberFormatException.
     */
    public long getCreationTime() {

        return Long.valueOf(visDate.getText().toString().replace("/", ""));
    }

    /**
     * Writes straight to the mande field with the plain double text, e.g. -1500 shows "1500.0 بس";
     * a balance of 0 changes nothing.
     */
    public void color(double balance) {
        if (balance < 0) {
            mande.setText(Math.abs(balance) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setText(Math.abs(balance) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }

    }

    /**
     * Same as the one-argument form, but it writes to the given view and formats the absolute
     * value without fractions.
     */
    public void color(double balance, TextView mande) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        if (balance < 0) {
            mande.setText(format.format(Math.abs(balance)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setText(format.format(Math.abs(balance)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }

    }

    /**
     * Works only for an edited visit. It deletes that visit, returns it with "remove" true and its
     * database id, and then closes the screen; a new visit gives false.
     */
    public boolean removeVis() {


        if (visEdit != null) {
            // The database id is read before delete so it can still be handed back in the result
            // intent.
            int id = visEdit.dbId;
            if (!visEdit.delete())
                return false;

            Intent intent = new Intent();
            intent.putExtra(EXTRA_VISIT_EDIT, visEdit);
            intent.putExtra("remove", true);
            intent.putExtra("id", id);

            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    private Button sign;

    /**
     * Saving always goes through the signature dialog first; only its positive button runs
     * saveVisProcess, so a dismissed dialog saves nothing.
     */
    public void saveVis(boolean send) {

        if (saving)
            return;

        MyAppDialog d = new SignDialog(this)
                .setPosotive("ثبت", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {

                        // A null path means no signature was stored, so the sign button is hidden;
                        // otherwise it is turned into a button that shows the signature.
                        signPath = ((SignDialog) dialog).saveAndGetPath();
                        if (signPath != null) {
                            sign.setVisibility(View.VISIBLE);
                            sign.setText("مشاهده امضا");
                        } else {
                            sign.setVisibility(View.GONE);
                        }
                        // The flag is cleared as soon as saveVisProcess returns, which is before
                        // any server reply arrives.
                        saving = true;
                        saveVisProcess(send);
                        saving = false;
                    }
                });


        d.show();


    }

    /**
     * The steps run in this order: check the work line, pick a location, save the visit and its
     * orders and details, set the final fields, then either finish or post to the server.
     */
    public void saveVisProcess(boolean send) {
        //region Check Set Info

        List<DTOLine> lines = App.getSetInfo().getMyLines();
        // With no work line assigned, nothing is saved.
        if (lines == null || lines.size() == 0) {
            Toast.makeText(getApplicationContext(), "لاین کاری تخصیص نیافته.\n" +
                    " لطفا از صفحه تنظیمات لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        // With several lines and none active, the save stops; with exactly one line and none
        // active, that line is made active below.
        if (lines.size() > 1 && App.getActiveLine(App.getSetInfo()) == -1) {
            Toast.makeText(getApplicationContext(), "لاین کاری مشخص نشده.\n" +
                    " لطفا از صفحه اصلی لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
            return;
        }

        if (App.getActiveLine(App.getSetInfo()) == -1)
            App.getSetInfo().set_ActiveLine("" + lines.get(0).LineID);

        //endregion Check Set Info
        boolean editMode = EXTRA_VISIT_EDIT.equals(getIntent().getType());
        Visit v;
        if (editMode) {
            v = visEdit;
        } else {
            v = new Visit();
        }

        // Location sources are tried in this order: a fresh GPS fix, the app's last location, and
        // then the stored location only if it is from today.
        Location gpsLocation = GpsChecker.instance(this).getmCurrentLocation();
        AtiranLocation currentLocation = new AtiranLocation();
        if (gpsLocation != null) {
            Logger.i("GPS: We Have Fresh Location For Visit");
            currentLocation.setLatitude((float) gpsLocation.getLatitude());
            currentLocation.setLongitude((float) gpsLocation.getLongitude());
            // Only a fresh fix updates the save coordinates of an edited visit; a new visit gets
            // them below from whichever source was chosen.
            v.setSaveLat(currentLocation.getLatitude());
            v.setSaveLng(currentLocation.getLongitude());
        } else {
            if (App.getLastLocation() != null) {
                Logger.i("GPS: We Have Our Last In App Location For Visit");
                currentLocation = App.getLastLocation();
            } else if (new DateTime(App.getLastSavedLocation().DT).toLocalDate().equals(new DateTime().toLocalDate())) {
                Logger.i("GPS: We Have Saved Location For Visit");
                currentLocation = App.getLastSavedLocation();
            } else {
                // With no usable location, the save is blocked when the VisitHasLocation setting
                // is on (default true) and the visit is new or being sent. An edited visit that is
                // only saved goes on with coordinates 0,0 after a warning.
                if (App.sp.getBoolean("VisitHasLocation", true) && (send || !editMode)) {
                    new MyAppDialog(this)
                            .setMyTitle("خطا")
                            .setText("موقعیت شما قابل تشخیص نیست. چنانچه زیر سقف هستید به موقعیت دیگری بروید.")
                            .show();
                    return;
                } else {
                    if (App.sp.getBoolean("VisitHasLocation", true))
                        new MyAppDialog(this)
                                .setMyTitle("خطا")
                                .setText("موقعیمت شما مشخص نیست!")
                                .show();

                    currentLocation.setLatitude(0f);
                    currentLocation.setLongitude(0f);
                }
            }

        }

        if (orderList.size() <= 0 && !saveIfEmpty) {
            Toast.makeText(getApplicationContext(), "هیچ سفارشی وارد نشده!", Toast.LENGTH_LONG).show();
            return;
        }

        // The identity, start time, creation time, date and save coordinates are only filled in
        // for a new visit; an edited visit keeps its own.
        if (!editMode) {
            v.Shmo = customer.getShmo();
            v.starttime = getTime();
            v.setVisitID((int) v.dbId);
            v.setShmo(customer.Shmo);
            v.setCreated(getEpochDate());
            v.setStartIranianDate(visDate.getText().toString());

            v.setSaveLng(currentLocation.getLongitude());
            v.setSaveLat(currentLocation.getLatitude());
        }


        // Without hours the result is minutes*60+seconds, e.g. 12:34 gives 754, and 1:02:03 gives
        // 62*60+3 = 3723.
        String[] timeParts = String.valueOf(simpleChronometer.getText()).split(":");
        duration = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);
        // From an hour on the text is H:MM:SS, so the seconds are added after the hours and minutes.
        if (timeParts.length > 2)
            duration = duration * 60 + Integer.parseInt(timeParts[2]);
        simpleChronometer.stop();

        // An edited visit takes the field even when it was cleared.
        if (editMode || !description.getText().toString().equals("") && description.getText().toString() != null) {
            v.Description = App.getCorrectString(description.getText().toString());
        }

        // The customer's last visit date is set to today and written on every save, whether or not
        // the visit is sent.
        customer.LastVisitDate = getJustIranianDate();
        customer.save();

        v.setSignPath(signPath);

        // The visit is saved before its orders so that each order can point at a stored visit.
        v.save();


        for (Order order : orderList) {
            order.setVisit(v);
            order.save();

            // In edit mode the details stored for this order are loaded. Each one still present,
            // matched by a non-zero orderDetailID, is taken out of this list, and whatever remains
            // was removed in the editor and is deleted after the loop.
            List<OrderDetail> storedDetails = null;
            if (editMode) {
                storedDetails = SQLite.select().
                        from(OrderDetail.class).
                        where(OrderDetail_Table.order_orderId.eq(order.orderId)).
                        queryList();
            }

            for (int j = 0; j < order.getOrderDetails().size(); j++) {

                OrderDetail detail = order.getOrderDetails().get(j);
                detail.setOrder(order);

                // A detail with ID 0 is new, so it is saved without matching.
                if (editMode && detail.getOrderDetailID() != 0) {
                    for (int i = 0; i < storedDetails.size(); i++) {
                        if (storedDetails.get(i).getOrderDetailID() == detail.getOrderDetailID()) {
                            storedDetails.remove(i);
                            break;
                        }

                    }
                }

                detail.save();


            }


            if (editMode) {
                for (int j = 0; j < storedDetails.size(); j++) {
                    storedDetails.get(j).delete();
                }
            }
        }
        v.Orders = orderList;

        SetInfo sI = App.getSetInfo();
        // The carrier number is stored as text and parsed to an int, so a non-numeric value makes
        // Integer.valueOf throw.
        String rdf = sI.get_carrierNum();
        v.setVisRdf(Integer.valueOf(rdf));
        v.setSysID(App.getActiveLine(sI));
        v.setDuration(duration);
        v.setStopIranianDate(getJustIranianDate());
        // The visit is marked unsent here, and only a successful post below stores a sent time for
        // it.
        v.Sent = 0;
        v.save();

        // Orders removed during the edit are deleted only now, and the saved visit is handed back
        // to the caller.
        if (editMode) {
            AppDatabase.removeAll(removedOrders);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_VISIT_EDIT, v);
            setResult(RESULT_OK, intent);
        }


        if (send) {
            // A visit that is too old to send stays saved locally, is not sent, and the screen
            // stays open.
            if (v.sendTimeLimitReached()) {
                new MyAppDialog(this)
                        .setMyTitle("خطا")
                        .setText("امکان ارسال ویزیت ذخیره شده از بیش از" + App.getSetInfo().VisitSendTimeLimit + " روز امکان پذیر نیست.")
                        .setPosotive("باشه")
                        .show();
                return;
            }

            List<Order> orderss = v.getOrders();
            List<Order> ordersWithStamp = new ArrayList<>();
            for (Order order : orderss) {

                // Each order's stamp is its own id as text; the server echoes the stamps back, and
                // they are used to find the orders again.
                order.setStamp(String.valueOf(order.getOrderId()));
                order.save();
                ordersWithStamp.add(order);
            }

            v.setOrders(ordersWithStamp);
            v.setSentLat(currentLocation.getLatitude());
            v.setSentLng(currentLocation.getLongitude());
            // The sent time and coordinates are set before the post; rollBack clears the sent time
            // if the post fails.
            v.setSent(getEpochDate());
            ProgressDialog progress = MyAppDialog.showSendProgress(this);
            Visit finalV = v;
            // Both callbacks dismiss the progress dialog first. A missing result, a Status other
            // than 1, or a null Result all count as failure.
            ServerMethods.Post_addvisit(v, new OnServerResult<List<VisitResult>>() {
                @Override
                public void onResult(AtiranResult<List<VisitResult>> data) {
                    progress.dismiss();
                    if (data == null || data.Status != 1 || data.Result == null) {
                        rollBack(finalV, editMode);
                        Toast.makeText(App.context,
                                "خطا در ثبت ویزیت!",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,"ویزیت ارسال شد",Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < data.Result.size(); i++) {
                            // Each returned stamp finds its local order, which then gets the
                            // pre-invoice number the server assigned.
                            Order ord = SQLite.select().from(Order.class).where(Order_Table.Stamp.eq(data.Result.get(i).stamp)).querySingle();
                            ord.setPishFactNo(data.Result.get(i).pishFactorNo);
                            ord.save();
                        }

                        finalV.save();

                        finish();
                    }


                }

                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    progress.dismiss();
                    rollBack(finalV, editMode);
                    Toast.makeText(App.context,
                            "خطا در ارتباط با سرور!",
                            Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // A plain save only stores the visit locally, shows a toast and closes the screen.
            Toast.makeText(getApplicationContext(), " اطلاعات ويزيت جديد ذخيره شد", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * For a new visit the whole visit is deleted on failure, so a failed send leaves no visit
     * behind; an edited visit is kept and marked unsent.
     */
    private void rollBack(Visit v, boolean editMode) {

        // The sent time set before posting is cleared, so the visit handed back stays unsent.
        v.setSent(0);
        if (!editMode) {
            v.delete();
        }
    }

    public static String getJustIranianDate() {
        return App.getJustIranianDate();
    }

    /**
     * Current time in whole epoch seconds, with the millisecond remainder dropped, e.g. 12,345 ms
     * gives 12.
     */
    public static long getEpochDate() {
        DateTime d = new DateTime();
        return d.getMillis() / 1000;
    }
}
