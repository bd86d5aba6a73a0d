/*
 * Binds Customer records to list rows and wires every action a user can take on a customer from
 * the list. getView inflates a tablet or phone row, fills name, address, phones and a colored
 * balance, then attaches listeners. A tap opens a quick-action menu that starts per-customer
 * activities or the balance dialog, and a long press starts a server sync of that customer. The
 * phone views go through a confirm-then-dial flow, while the visit, NewPishDaryaftActivity and
 * location buttons apply preference-driven checks before starting activities or server calls.
 * Listeners capture the row position and call getItem(position) only when they fire. The three
 * color helpers print amounts with no fraction digits and differ in how the sign maps to suffix
 * and text color.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Activities.ChecksActivity;
import com.example.nazemi.atiranhamrah.Activities.CustomersActivity;
import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.Activities.SailFactorsActivity;
import com.example.nazemi.atiranhamrah.Activities.actssActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.Check_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * Rows come from ArrayAdapter's own item list; the layout resource given to the constructor only
 * reaches the superclass, because getView inflates its own layouts.
 */
public class CustomerAdapter extends ArrayAdapter<Customer> {
    LayoutInflater inflater;
    View view;
    /**
     * Kept from construction and used for inflation, dialogs and starting activities; the location
     * callback casts it to CustomersActivity, so the adapter must be built with that activity as
     * context.
     */
    Context context;

    public CustomerAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused, so every listener set
     * here belongs to this row's views and this position only.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v;
        // The isTablet boolean resource picks between the two row layouts; both must define every
        // id looked up below, or findViewById returns null and the later setText calls throw.
        if (getContext().getResources().getBoolean(R.bool.isTablet))
            v = LayoutInflater.from(context).inflate(R.layout.customer_list_item, parent, false);
        else
            v = LayoutInflater.from(context).inflate(R.layout.customer_list_item_phone, parent, false);

        // Fonts are applied to the whole inflated tree before any text is set, so every TextView
        // in the row gets the app typeface.
        FontManager.instance().setTypefaceImmediate(v);

        final View centerView = v.findViewById(R.id.centerView);

        final TextView name = (TextView) v.findViewById(R.id.name1);

        final ImageView callIcon = (ImageView) v.findViewById(R.id.callIcon);
        final ImageView callIcon2 = (ImageView) v.findViewById(R.id.callIcon2);
        final ImageView view = (ImageView) v.findViewById(R.id.profIcon);
        // Built once per row and shared by the first menu item; each tap on that item sets its
        // type and extra again before starting it, so stale values are overwritten.
        final Intent intent = new Intent(context, actssActivity.class);

        final TextView address = (TextView) v.findViewById(R.id.address);
        final TextView tellTxt = (TextView) v.findViewById(R.id.phoneNumber);
        final TextView tellTxt2 = (TextView) v.findViewById(R.id.phoneNumber2);
        final TextView mande = (TextView) v.findViewById(R.id.mande);

        final ImageView getLoc = (ImageView) v.findViewById(R.id.locIcon);

        final TextView newVis = (TextView) v.findViewById(R.id.newVisitBtn);
        final TextView newPishDaryaft = v.findViewById(R.id.newPishDaryaftBtn);

        SetInfo setInfo = App.getSetInfo();
        // When the access flag is false the button keeps whatever visibility the layout gives it.
        if (setInfo.hasAccessPishDaryaft)
            newPishDaryaft.setVisibility(View.VISIBLE);

        name.setText(getItem(position).getMoname());
        DecimalFormat mande1 = new DecimalFormat("0.00");
        address.setText(getItem(position).Address);
        tellTxt.setText(getItem(position).getTel1());
        tellTxt2.setText(getItem(position).getCell());

        // The red location icon marks a customer that already has a stored position; a successful
        // update further down switches it to the green icon.
        if (getItem(position).hasPosition())
            getLoc.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_location_on_red));

        ViewGroup topLayout = (ViewGroup) v.findViewById(R.id.topLayout);

        // Writes the balance into the mande view; for example getMan() of 2500 shows 2,500 with
        // the red suffix, while -2500 shows the same digits in green, depending on the device
        // locale's grouping.
        color(getItem(position).getMan(), mande);

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // These ids only label the menu items; the click handler tells items apart by
                // comparing the ActionItem objects themselves, not by id or title.
                final int ID_UP = 1;
                final int ID_DOWN = 2;
                final int ID_SEARCH = 3;
                final int ID_INFO = 4;


                QuickAction.setDefaultColor(R.color.md_white_1000);
                QuickAction.setDefaultTextColor(Color.BLACK);

                final ActionItem act = new ActionItem(ID_DOWN, "عملكرد", R.drawable.amali);
                final ActionItem check = new ActionItem(ID_UP, "ليست چك ها", R.drawable.checklist_24);
                final ActionItem mande = new ActionItem(ID_SEARCH, "مانده", R.drawable.maande_24);
                final ActionItem factor = new ActionItem(ID_INFO, "فاكتورهاي تسويه نشده", R.drawable.ic_assignment_late_black_24dp);




                final QuickAction quickAction = new QuickAction(getContext(), QuickAction.HORIZONTAL);

                quickAction.setColorRes(R.color.md_white_1000);
                quickAction.setTextColorRes(R.color.md_black_1000);
                quickAction.setTextColor(Color.BLACK);

                quickAction.addActionItem(act);
                quickAction.addActionItem(check);
                quickAction.addActionItem(mande);
                quickAction.addActionItem(factor);


                // Each of the four items is matched by equals against the local references created
                // above, so adding a fifth item also needs a branch here or it falls into the
                // final else.
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {

                        String id = item.getTitle();
                        if (item.equals(act)) {
                            // The customer number travels as the intent type string and the name
                            // as the custName extra, the same pair sent to the checks and invoices
                            // screens.
                            intent.setType(String.valueOf(getItem(position).getShmo()));
                            intent.putExtra("custName", getItem(position).getMoname());
                            context.startActivity(intent);
                        } else if (item.equals(check)) {
                            Intent intent = new Intent(context, ChecksActivity.class);
                            intent.setType(String.valueOf(getItem(position).getShmo()));
                            intent.putExtra("custName", getItem(position).getMoname());
                            CustomerAdapter.this.context.startActivity(intent);
                        } else if (item.equals(factor)) {
                            Intent intent = new Intent(context, SailFactorsActivity.class);
                            intent.setType(String.valueOf(getItem(position).getShmo()));
                            intent.putExtra("custName", getItem(position).getMoname());
                            context.startActivity(intent);
                        }
                        else if (item.equals(mande)) {
                            showMande(position);
                        }
                        else {                                          //items without an action yet
                            Toast.makeText(context ,"درحال توسعه!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                // The popup is anchored to centerView, not to the tapped topLayout.
                quickAction.show(centerView);
            }
        });

        topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ServerMethods methods = new ServerMethods();
                // The same wait dialog is registered with ServerMethods and handed to Syncer, so
                // both calls share one progress indicator.
                final ProgressDialog progress = MyAppDialog.showWaitProgress(getContext());
                ServerMethods.setProgressDialog(progress);
                ServerMethods.Get_CustomerByShMo(getItem(position).getShmo(), new OnServerResult<Customer>()
                {
                    @Override
                    public void onResult(AtiranResult<Customer> data)
                    {

                    }
                });

                Syncer.startSyncCustomer(getItem(position).getShmo(), progress, new Updatable<AtiranResult<Customer>>() {
                    @Override
                    public void onUpdate(AtiranResult<Customer> customerAtiranResult) {

                    }
                });

                // Returning true consumes the long press, so the normal tap menu does not also
                // open.
                return true;
            }
        });

        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOne(position, tellTxt);
            }
        });
        tellTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOne(position, tellTxt);
            }
        });
        callIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTwo(position, tellTxt2);
            }
        });
        tellTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTwo(position, tellTxt2);
            }
        });
        newVis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Customer c = getItem(position);
                // The NewVis4NoLoc preference defaults to true, so visits for customers without a
                // position are only blocked once it is explicitly set false.
                if (!c.hasPosition() && !App.sp.getBoolean("NewVis4NoLoc", true))
                {
                    Toast.makeText(getContext(), "ثبت ویزیت جدید برای مشتریانی که موقعیت مکانی آن ها ثبت نشده امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                    return;
                }

                // VisitRangeLimit is a distance in meters; its default of 0 turns the range check
                // off, and customers without a position also skip it.
                int visitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);
                if (getItem(position).hasPosition() && visitRangeLimit > 0)
                {
                    Location loc1 = new Location("");
                    loc1.setLatitude(c.getLatitude());
                    loc1.setLongitude(c.getLongitude());
                    // The user's side of the distance comes from App.getAtiranLocation, while the
                    // customer's side comes from the stored customer coordinates.
                    AtiranLocation atiranLocation = App.getAtiranLocation(getContext());
                    Location loc2 = new Location("");
                    loc2.setLatitude(atiranLocation.getLatitude());
                    loc2.setLongitude(atiranLocation.getLongitude());
                    float distanceInMeters = loc1.distanceTo(loc2);
                    // Example: with a limit of 200 and a measured distance of 350.4 meters, 200 <
                    // 350.4 holds, so the toast shows and no visit screen opens; at 150.0 meters
                    // the check passes.
                    if (visitRangeLimit < distanceInMeters)
                    {
                        Toast.makeText(getContext(), "ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Intent intent = new Intent(context, NewVisitActivity.class);
                intent.setType("StartVisWithinCustomers");
                // The whole Customer object is passed to the visit screen, along with a fixed type
                // string that marks the visit as started from the customer list.
                intent.putExtra("Customer", getItem(position));
                context.startActivity(intent);
            }
        });
        newPishDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewPishDaryaftActivity.class);
                intent.putExtra("Customer", getItem(position));
                context.startActivity(intent);
            }
        });
        getLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A null location means GpsChecker has no fix yet; that case falls to the else
                // branch, which warns the user and restarts the checker.
                Location location = GpsChecker.instance(getContext()).getmCurrentLocation();
                if (location != null) {
                    // The canChangeLoc preference defaults to false, so by default only customers
                    // without a stored position can have one set here.
                    if (getItem(position).hasPosition() && !App.sp.getBoolean("canChangeLoc", false))
                    {
                        Toast.makeText(getContext(), "شما مجوز تغییر مکان جغرافیایی را ندارید", Toast.LENGTH_LONG).show();
                        return;
                    }

                    double d = location.getTime();
                    AtiranLocation atiranLocation = new AtiranLocation();
                    // Coordinates are cast from double to float before sending, so they keep only
                    // float precision.
                    atiranLocation.setLatitude((float) location.getLatitude());
                    atiranLocation.setLongitude((float) location.getLongitude());
                    atiranLocation.setShMo(getItem(position).getShmo());
                    // The record carries the customer number and a timestamp taken from
                    // NewVisitActivity.getEpochDate, not from the fix time of the location.
                    atiranLocation.setDT(NewVisitActivity.getEpochDate());
                    // This dialog is dismissed both in onResult and in onFail, so either outcome
                    // closes it.
                    final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());
                    ServerMethods.Set_CustomerLocation(atiranLocation, new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            progress.dismiss();
                            // A status of 1 is treated as success; any other status only shows an
                            // error toast and leaves the local customer unchanged.
                            if (data.Status == 1) {
                                Toast.makeText(getContext(), "موقعيت ارسال شد", Toast.LENGTH_LONG).show();
                                // After the server accepts the position, the customer is fetched
                                // again so the local copy holds the server's stored values rather
                                // than the values sent.
                                ServerMethods.Get_CustomerByShMo(getItem(position).getShmo(), new OnServerResult<Customer>() {
                                    @Override
                                    public void onResult(AtiranResult<Customer> data) {
                                        if (data.Status != 1) {
                                            Toast.makeText(getContext(), " خطا در روزرساني موقعيت ", Toast.LENGTH_LONG).show();
                                        }
                                        else
                                        {
                                            // Persists the fetched customer in the local database;
                                            // the adapter's in-memory item is only updated through
                                            // posSet on the next line.
                                            data.Result.save();
                                            Toast.makeText(getContext(), "مكان مشتري به روزرساني شد", Toast.LENGTH_LONG).show();
                                            getItem(position).posSet = true;
                                            // The icon turns green and the hosting
                                            // CustomersActivity gets RESULT_OK, which tells the
                                            // screen that opened it that a customer changed.
                                            getLoc.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_location_on_green_24dp));
                                            ((CustomersActivity)getContext()).setResult(Activity.RESULT_OK);
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), " خطا درارسال موقعيت ", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Network or transport failures land here instead of onResult, so the
                        // progress dialog must also be closed on this path.
                        @Override
                        public void onFail(ResponseStatus rs) {
                            super.onFail(rs);
                            progress.dismiss();
                            Toast.makeText(getContext(), " خطا در ارسال اطلاعات ", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "مختصاتی از شما از سرویس دهنده مکان دریافت نشده است. لطفا اگر در مکان بسته هستید به فضای باز مراجعه کنید!", Toast.LENGTH_LONG).show();
                    // Restarting the checker asks it for a new fix; the user has to tap the icon
                    // again once a location is available.
                    GpsChecker.instance(getContext()).restart();
                }
            }
        });

        return v;
    }

    /**
     * Builds the balance dialog from the row's customer and the locally stored checks; it makes no
     * server call, so it shows only what has already been synced.
     */
    private void showMande(final int position)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mande_dialog);
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());

        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.dialogEditTextLayout);

        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        title.setText("مانده : " + getItem(position).getMoname());
        TextView text = (TextView) dialog.findViewById(R.id.mande);
        int shMo = getItem(position).getShmo();
        double man = getItem(position).getMan();
        double etebar = getItem(position).getCredit();
        double checksPrice = 0;
        // The balance uses the same sign rules as the row, while credit and check totals below go
        // through color2 and show unsigned amounts.
        color(man, text);

        TextView text2 = (TextView) dialog.findViewById(R.id.etebar);
        color2(etebar, text2);

        TextView text3 = (TextView) dialog.findViewById(R.id.checks);
        // Loads every locally stored check whose shmo matches this customer and sums their
        // amounts; with no matching rows the total stays 0.
        List<Check> checks = SQLite.select()
                .from(Check.class)
                .where(Check_Table.shmo.eq(shMo))
                .queryList();
        for (Check ch: checks) {
            checksPrice += ch.getMablagh();
        }
        color2(checksPrice, text3);

        TextView text4 = (TextView) dialog.findViewById(R.id.mandeEtebar);
        // Remaining credit is credit minus balance minus open checks; for example 10,000,000 -
        // 4,000,000 - 3,000,000 = 3,000,000 is positive and color3 shows it green.
        color3(etebar - man - checksPrice, text4);

        dialog.show();
    }

    /**
     * Asks for confirmation and then opens the dialer with the first phone number; the number is
     * read from tellTxt when the user confirms, not when the dialog opens.
     */
    public void callOne(int pos, final TextView tellTxt) {
        // When the text, after App.replaceChars, equals the fixed marker string, nothing happens
        // and no dialog is shown.
        if (App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده")) {

        } else {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call, so no call permission is involved.
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);

            if (tellTxt.getText().equals("") || tellTxt.getText() == null) {

            } else {
                MyAppDialog dialog = new MyAppDialog(getContext()).setMyTitle("تماس با مشتری");
                String s = getItem(pos).getMoname();
                String str = "آیامیخواهید با "+ s + " تماس بگیرید؟";
                TextView view = (TextView) dialog.findViewById(R.id.dialogText);
                dialog.setText(str);
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
                        context.startActivity(callIntent);
                    }
                });
                dialog.setNegative("خیر", null);
                dialog.show();
            }
        }
    }

    /**
     * Same confirm-then-dial flow as callOne, used for the second number shown in tellTxt2.
     */
    public void callTwo(int pos, final TextView tellTxt) {
        if (App.replaceChars((String) tellTxt.getText()).equals("ذکر نشده")) {

        } else {
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);

            if (tellTxt.getText().equals("") || tellTxt.getText() == null) {

            } else {
                MyAppDialog dialog = new MyAppDialog(getContext()).setMyTitle("تماس با مشتری");
                String s = getItem(pos).getMoname();
                String str = "آیامیخواهید با "+ s + " تماس بگیرید؟";
                TextView view = (TextView) dialog.findViewById(R.id.dialogText);
                dialog.setText(str);
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        // The tel: URI is built from the view's current text, so whatever tellTxt2
                        // shows when the dialog is confirmed is what gets dialed.
                        callIntent.setData(Uri.parse("tel:" + tellTxt.getText().toString()));
                        context.startActivity(callIntent);
                    }
                });
                dialog.setNegative("خیر", null);
                dialog.show();
            }
        }
    }

    /**
     * Returns today's date as yyyy/MM/dd as it reads in the Asia/Tehran time zone, by formatting
     * in that zone and parsing the text back in the default zone.
     */
    public String justDate() {

        Date date_ = new Date();

        //Format the current date in the Tehran time zone
        DateFormat tehranFormat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);

        // Only the formatter's zone is set, so the wall-clock text is Tehran time while the Date
        // itself is unchanged.
        tehranFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

        String tehranText = tehranFormat.format(date_);


        //Parse the Tehran-formatted string back into a date in the default time zone
        DateFormat format = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);
        Date date1 = null;
        try {
            // Parsing uses the same medium/short pattern in the default zone, so the result holds
            // Tehran's calendar fields; if parsing fails, date1 stays null.
            date1 = format.parse(tehranText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the date part of the parsed value survives, so the time and the short time style
        // are dropped here.
        return String.valueOf(android.text.format.DateFormat.format("yyyy/MM/dd", date1));
    }

    /**
     * Shows a signed balance as its absolute value with no fraction digits; negative values get
     * one suffix in green and positive values the other suffix in red.
     */
    public void color(double balance, TextView mande) {

        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");

        formatter.setCurrency(currency);
        // A balance of exactly 0 matches neither branch, so the view keeps its previous text and
        // color.
        if (balance < 0) {
            mande.setText(formatter.format(Math.abs(balance)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setText(formatter.format(Math.abs(balance)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Same formatting as color with the sign rule reversed: positive values are green and negative
     * values are red, and 0 again leaves the view unchanged.
     */
    public void color3(double balance, TextView mande) {

        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");

        formatter.setCurrency(currency);
        if (balance > 0) {
            mande.setText(formatter.format(Math.abs(balance)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance < 0) {
            mande.setText(formatter.format(Math.abs(balance)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Writes only the absolute value with no suffix or color change, so a negative total looks the
     * same as a positive one.
     */
    public void color2(double balance, TextView mande) {

        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");

        formatter.setCurrency(currency);
        // With no fraction digits allowed, NumberFormat rounds half-even, so 1500.5 shows as 1,500
        // and 1501.5 as 1,502 in a locale that groups with commas.
        mande.setText(formatter.format(Math.abs(balance)));
    }

}
