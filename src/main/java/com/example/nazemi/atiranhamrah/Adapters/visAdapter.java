/*
 * Builds list rows for stored visits and sends a visit to the server from its row. Each row shows
 * the customer name, start time, stop date, summed order totals and discounts, and the visit's
 * dbId. The send icon stamps every order with its own id, picks a location, marks the visit sent
 * with the current epoch time and posts it; on success the returned stamps are matched back to
 * stored orders to record their pishFactorNo. Tapping the row area opens NewVisitActivity to edit
 * the visit, with request code 7. Row data is always read through getItem(position), so both click
 * handlers see the current item at that position.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.Models.fdb.Order_Table;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.VisitResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.joda.time.DateTime;

/**
 * ArrayAdapter of Visit rows; the fields v and toplay are reassigned on every getView call, and
 * the listeners capture locals rather than these fields.
 */
public class visAdapter extends ArrayAdapter<Visit> {
    Context context;
    NumberFormat format;
    Currency currency;

    List<Visit> visitList;
    View v;
    ViewGroup toplay;
    public visAdapter(Context context, int resource, List<Visit> visitList) {
        super(context, resource);
        this.context=context;
        this.visitList = visitList;

        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both branches inflate the same phone layout, and convertView is not reused, so each call
        // builds a fresh row.
        if (!getContext().getResources().getBoolean(R.bool.isTablet)) {
            v = LayoutInflater.from(context).inflate(R.layout.visit_show_details_phone, parent, false);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.visit_show_details_phone, parent, false);
        }
        FontManager.instance().setTypefaceImmediate(v);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView totalSum = (TextView) v.findViewById(R.id.totalSum);
        TextView totalDiscount = (TextView) v.findViewById(R.id.totalDiscount);
        TextView time = (TextView) v.findViewById(R.id.daryaftTime);
        TextView dateField = (TextView) v.findViewById(R.id.dateField);
        TextView visitId = (TextView) v.findViewById(R.id.visitId);
        toplay = (ViewGroup) v.findViewById(R.id.toplay);
        // Alternate shading: even positions are white, odd positions light gray.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        final ImageView send = (ImageView) v.findViewById(R.id.imageViewDelete);
        // Per-row formatter with up to two fraction digits and default half-even rounding, so a
        // sum of 1234.567 shows as 1234.57 with the locale's grouping.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        time.setText(getItem(position).starttime);
        dateField.setText(getItem(position).getStopIranianDate());
        // The customer is looked up by the visit's Shmo; if none matches, the name keeps the
        // layout's default text.
        Customer customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
        if (customer != null)
            name.setText(customer.getMoname());
        List<Order> orderList = getItem(position).Orders;
        double sum = 0;
        double sumDiscount = 0;
        // A null order list leaves both the sum and the discount at 0.
        if (orderList != null) {
            for (Order order : orderList) {
                sum += order.getTotalPrice();
                // With no order-level discount, the order's raw-minus-total difference is added
                // once when any detail has a nonzero percent. For example, raw 1000, total 900
                // and two such details add 100.
                if (order.getDiscountPrice() == 0) {
                    for (OrderDetail orderDetail : order.Details) {
                        if (orderDetail.discountPercent != 0) {
                            sumDiscount += order.getRawPrice() - order.getTotalPrice();
                            break;
                        }
                    }

                } else {
                    // An order-level discount is taken as it is, and its details are not checked.
                    sumDiscount += order.getDiscountPrice();
                }
            }
        }

        totalSum.setText("" + format.format(sum));
        totalDiscount.setText("" + format.format(sumDiscount));
        visitId.setText("" + getItem(position).dbId);
        if (getItem(position).getSent() == 1) {
            send.setImageResource(R.drawable.cloud_done_symbol);
            send.setClickable(false);
            send.setEnabled(false);
        }else{
            send.setEnabled(true);
            send.setClickable(true);
        }
        // Sent holds an epoch time after a send, so any nonzero value shows the done icon and
        // disables the button; a value of 1 passes through both blocks.
        if (getItem(position).getSent() != 0) {
            send.setEnabled(false);
            send.setImageResource(R.drawable.cloud_done_symbol);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Visits older than the configured VisitSendTimeLimit (in days) are refused before
                // any data changes.
                if (getItem(position).sendTimeLimitReached()) {
                    new MyAppDialog(context).setMyTitle("خطا").setText("امکان ارسال ویزیت ذخیره شده از بیش از" + App.getSetInfo().VisitSendTimeLimit + " روز امکان پذیر نیست.").setPosotive("باشه").show();
                    return;
                }
                // Each order's Stamp is set to its order id and saved, so the server's results can
                // later be matched by Stamp.
                List<Order> orders = getItem(position).getOrders();
                ArrayList<Order> ordersWithStamp = new ArrayList();
                for (Order one : orders) {
                    one.setStamp(String.valueOf(one.getOrderId()));
                    one.save();
                    ordersWithStamp.add(one);
                }
                getItem(position).setOrders(ordersWithStamp);
                // Location fallback order: current GPS fix, then the app's last location, then the
                // last saved location if it dates from today, else a dialog or zero coordinates.
                Location location = GpsChecker.instance(context).getmCurrentLocation();
                AtiranLocation atiranLocation = new AtiranLocation();
                if (location != null) {
                    double time = location.getTime();
                    atiranLocation.setLatitude((float) location.getLatitude());
                    atiranLocation.setLongitude((float) location.getLongitude());

                } else {
                    if (App.getLastLocation() != null) {
                        atiranLocation = App.getLastLocation();

                    } else {
                        // The saved location's DT is compared with today by local calendar date
                        // only, ignoring the time of day.
                        DateTime savedLocationDate = new DateTime(App.getLastSavedLocation().DT);
                        if (savedLocationDate.toLocalDate().equals((new DateTime()).toLocalDate())) {
                            atiranLocation = App.getLastSavedLocation();

                        } else {
                            // With VisitHasLocation on (the default when unset), nothing is sent;
                            // the dialog's button reruns this whole handler through callOnClick,
                            // restamping the orders and retrying the location.
                            if (App.sp.getBoolean("VisitHasLocation", true)) {
                                new MyAppDialog(context).setMyTitle("خطا").setText("موقعیت شما قابل تشخیص نیست. چنانچه زیر سقف هستید به موقعیت دیگری بروید.").setPosotive("ارسال مجدد", new MyDialogOnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, Activity activity) {
                                        dialog.dismiss();
                                        send.callOnClick();
                                    }
                                }).show();

                                return;
                            }
                            // With VisitHasLocation off, the visit is sent with latitude and
                            // longitude of 0.
                            atiranLocation.setLatitude(0f);
                            atiranLocation.setLongitude(0f);
                        }
                    }

                }

                // The coordinates are stored on the visit before posting, so the request carries
                // them.
                getItem(position).setSentLat(atiranLocation.getLatitude());
                getItem(position).setSentLng(atiranLocation.getLongitude());
                // Sent holds the send time as an epoch value, so any nonzero value counts as sent.
                // It is set before the request and saved on success; a failure sets it back to 0.
                getItem(position).setSent(NewVisitActivity.getEpochDate());
                // The progress dialog is dismissed in both callbacks.
                final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());
                ServerMethods.Post_addvisit(getItem(position), new OnServerResult<List<VisitResult>>() {
                    @Override
                    public void onResult(AtiranResult<List<VisitResult>> data) {
                        progress.dismiss();
                        // A null response, any status other than 1 or no result list leaves the
                        // button and the stored data unchanged.
                        if (data != null && data.Status == 1 && data.Result != null) {
                            // For each result, the order whose Stamp equals the result's stamp
                            // receives that result's pishFactorNo and is saved.
                            for (int i = 0; i < data.Result.size(); i++) {

                                Order ord = SQLite.select().from(Order.class).where(Order_Table.Stamp.eq(data.Result.get(i).stamp)).querySingle();
                                ord.setPishFactNo(data.Result.get(i).pishFactorNo);
                                ord.save();
                            }
                            send.setClickable(false);
                            send.setEnabled(false);
                            Toast.makeText(context, "ویزیت ارسال شد", Toast.LENGTH_SHORT).show();
                            send.setImageResource(R.drawable.cloud_done_symbol);
                            send.setEnabled(false);
                            // Only here is the visit saved, storing its Sent epoch and
                            // coordinates; on the other paths Sent is reset to 0 only in memory.
                            getItem(position).save();
                        } else
                            getItem(position).setSent(0);
                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        progress.dismiss();
                        // Sent is reset before the base onFail handling runs, so the button stays
                        // usable for another try.
                        getItem(position).setSent(0);
                        // Base handling runs first; the log line and toast follow it.
                        super.onFail(rs);
                        Log.i("TAGtesttt", "onFail: " + rs);
                        Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
        toplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent type "visitEdit" marks this as an edit; a sent visit adds the
                // sentFlag extra.
                Intent intent = new Intent(context, NewVisitActivity.class);
                intent.setType("visitEdit");
                if (getItem(position).Sent != 0)
                    intent.putExtra("sentFlag","sent");
                Customer c = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
                // Without a matching customer, only a toast is shown and no activity is started.
                if (c == null) {
                    MyAppDialog.toast(getContext(), "اطلاعات مشتری در دسترس نیست");
                    return;
                }
                // The customer and visit are passed as extras; context must be an Activity for the
                // cast that starts the editor with request code 7.
                intent.putExtra("Customer", c);
                intent.putExtra("visit", getItem(position));
                ((Activity) context).startActivityForResult(intent, 7);
            }
        });

        // Returns the newly inflated row with its listeners attached.
        return v;
    }
}
