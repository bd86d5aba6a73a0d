/*
 * Renders each pre-receipt (PishDaryaft) as a list row. A row shows its date, time and comment,
 * the customer name looked up in the local database by Shmo, and a total made of the cash amount
 * plus every check price and every POS price. Tapping the cloud icon posts the item through
 * ServerMethods; a reply with status 1 and a result marks the icon done and saves the item.
 * Tapping the row opens NewPishDaryaftActivity with request code 7, passing the customer and the
 * item, and flags items that were already sent.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

/**
 * A new row layout is inflated on every getView call and convertView is not reused, so each click
 * listener is bound to the single position it was built for.
 */
public class PishDaryaftsAdapter extends ArrayAdapter<PishDaryaft> {

    Context context;
    List<PishDaryaft> pishDaryaftList;
    /**
     * Overwritten by every getView call, so it only refers to the row built last.
     */
    View v;
    NumberFormat format;
    Currency currency;
    /**
     * Like v, this points at the top layout of the most recently built row.
     */
    ViewGroup toplay;

    /**
     * The list is passed up to the superclass only through getItem, so rows come from whatever is
     * added to the adapter; pishDaryaftList is kept here but never read.
     */
    public PishDaryaftsAdapter(Context context, int resource, List<PishDaryaft> pishDaryaftList) {
        super(context, resource);
        this.context = context;
        this.pishDaryaftList = pishDaryaftList;
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with parent and false gives the row the list's layout params without attaching
        // it; the ListView attaches the returned view itself.
        v = LayoutInflater.from(context).inflate(R.layout.pish_show_details, parent, false);
        FontManager.instance().setTypefaceImmediate(v);

        TextView name = (TextView) v.findViewById(R.id.name);
        TextView description = (TextView) v.findViewById(R.id.description);
        TextView totalSum = (TextView) v.findViewById(R.id.totalSum);
        TextView dateField = (TextView) v.findViewById(R.id.dateField);
        TextView time = (TextView) v.findViewById(R.id.daryaftTime);
        TextView visitId = (TextView) v.findViewById(R.id.visitId);
        toplay= (ViewGroup) v.findViewById(R.id.toplay);

        // Rows alternate by position parity: even positions are white and odd ones light gray, so
        // position 3 is gray.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        final ImageView send = (ImageView) v.findViewById(R.id.imageViewDelete);

        // This formatter allows up to two fraction digits, so the sum 1500.256 is rounded to
        // 1500.26 before any locale grouping is applied.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        dateField.setText(getItem(position).DateRecive);
        time.setText(getItem(position).ClockTime);
        description.setText(getItem(position).Comment);
        // The customer is queried per row; when no Customer has this Shmo, the name view keeps
        // whatever text the layout gives it.
        Customer customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
        if (customer != null) {
            name.setText(customer.getMoname());
        }
        // Check and POS lists are loaded lazily, and only when the item reports it is not loaded,
        // so a later redraw of the row does not load them again.
        if (! getItem(position).isLoaded()){
            getItem(position).loadLists();
        }
        List<PishDaryaftGetCheck> checksList = getItem(position).checksList;
        List<PishDaryaftPos> posList = getItem(position).posList;
        // Total = Naghd + each check Price + each POS price, and a null list adds nothing; for
        // example Naghd 1000 with checks 500 and 250 and no POS list gives 1750.
        double sum=0;
        sum+=getItem(position).Naghd;
        if (checksList != null)
            for (PishDaryaftGetCheck item : checksList
                    ) {
                sum+=item.Price;
            }
        if (posList != null)
            for (PishDaryaftPos item : posList
                    ) {
                sum+=item.price;
            }

        totalSum.setText(""+format.format(sum));
        visitId.setText(""+getItem(position).GhnoPishDaryaft);
        // Sent items get the done icon and a disabled, non-clickable button; unsent items have the
        // button enabled again, while the click listener below is attached in both cases.
        if (getItem(position).isSent()) {
            send.setImageResource(R.drawable.cloud_done_symbol);
            send.setClickable(false);
            send.setEnabled(false);
        }
        else {
            send.setEnabled(true);
            send.setClickable(true);
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the send date right before posting, so the posted item carries it; a
                // failed send clears it again, so the row stays unsent.
                getItem(position).Date = NewPishDaryaftActivity.getJustIranianDate();
                // The progress dialog opened here is dismissed in both onResult and onFail, so it
                // closes whatever way the post ends.
                final ProgressDialog progress = MyAppDialog.showSendProgress(getContext());
                ServerMethods.Post_addPishDaryaft(getItem(position), new OnServerResult<PishDaryaft>() {
                    @Override
                    public void onResult(AtiranResult<PishDaryaft> data) {
                        progress.dismiss();
                        // Only a non-null reply with Status 1 and a non-null Result counts as
                        // success; other replies reach no further code here, so the user gets no
                        // toast.
                        if (data == null || data.Status != 1 || data.Result == null)
                            getItem(position).Date = null;
                        if (data != null) {
                            if (data.Status == 1) {
                                if (data.Result != null) {
                                    send.setClickable(false);
                                    Toast.makeText(context, "پیش دریافت ارسال شد", Toast.LENGTH_SHORT).show();
                                    send.setImageResource(R.drawable.cloud_done_symbol);
                                    send.setEnabled(false);
                                    // Saving happens after the Date stamp, so the stored item
                                    // keeps the date it was sent with.
                                    getItem(position).save();


                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        progress.dismiss();
                        getItem(position).Date = null;
                        // The base handler runs before the toast is shown.
                        super.onFail(rs);
                        Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        toplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string and the extra key share the value "daryaftEdit", and the item
                // being edited travels under that key.
                Intent intent=new Intent(context,NewPishDaryaftActivity.class);
                intent.setType("daryaftEdit");
                if (getItem(position).isSent()) {
                    intent.putExtra("sentFlag", "sent");
                }
                // The customer is looked up again at click time; if none is found, a toast is
                // shown and the editor is not opened.
                Customer c = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(getItem(position).Shmo)).querySingle();
                if (c == null) {
                    MyAppDialog.toast(getContext(), "اطلاعات مشتری در دسترس نیست");
                    return;
                }
                intent.putExtra("Customer", c);

                intent.putExtra("daryaftEdit",getItem(position));
                ((Activity)context).startActivityForResult(intent,7);
            }
        });

        return v;
    }
}
