/*
 * Lists orders, each row showing a 1-based order label, the total price, the number of order
 * details and a discount amount. When the host intent has a sentFlag extra, the label also carries
 * the pre-invoice number. Clicking a row opens VisitItemDetailsActivity with request code 3. It
 * passes the order, its position, the constructor's customer, the host intent's type and, when
 * present, the sentFlag.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.VisitItemDetailsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class VisitAdapter extends ArrayAdapter<Order> {
    Context context;
    View v;
    Currency currency;
    NumberFormat format;
    LinearLayout linearLayout;
    /**
     * Stays null when the two-argument constructor is used, and is forwarded as-is to the details
     * screen.
     */
    Customer customer = null;

    public VisitAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;

    }

    public VisitAdapter(Context context, int resource, Customer customer) {
        super(context, resource);

        this.context = context;
        this.customer = customer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        v = LayoutInflater.from(context).inflate(R.layout.visit_item_layout, parent, false);

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);

        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        currency = Currency.getInstance("IRR");
        FontManager.instance().setTypefaceImmediate(v);

        TextView nameTextView = (TextView) v.findViewById(R.id.nameTextview);

        TextView totalSumTextView = (TextView) v.findViewById(R.id.totalSumTextview);

        TextView itemNumTextView = (TextView) v.findViewById(R.id.itemNum);
        TextView discountSumTextView = (TextView) v.findViewById(R.id.discountSum);

        // Labels are 1-based: position 0 is labeled as order 1.
        nameTextView.setText(" سفارش "+(position+1));

        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            // In sent mode the label is the number, then the index; pishFactNo 45 at position 2
            // gives "45  /  3".
            String pfn = getItem(position).getPishFactNo() + "  /  " + (position+ 1);
            String numberText = " سفارش ";
            nameTextView.setText(numberText + pfn);

        }

        totalSumTextView.setText(format.format(getItem(position).getTotalPrice()));
        // The detail count goes through the same formatter, so large counts get locale grouping.
        itemNumTextView.setText(format.format(getItem(position).getOrderDetails().size()) + "");
        double forDisplay;
        // A stored discount of 0 means the shown value is derived as raw minus total; raw 10000
        // and total 9200 show 800. Any nonzero stored discount is shown unchanged.
        if (getItem(position).getDiscountPrice() == 0) {
            double rawPrice = getItem(position).getRawPrice();
            double totalP = getItem(position).getTotalPrice();
            forDisplay = rawPrice - totalP;
        } else {
            forDisplay = getItem(position).getDiscountPrice();
        }
        discountSumTextView.setText(format.format(forDisplay) + "");
        linearLayout = (LinearLayout) v.findViewById(R.id.visItem);

        // Captured as final so the click listener opens this row's order.
        final Order order = getItem(position);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VisitItemDetailsActivity.class);
                intent.putExtra("OrderName", "سفارش " + (position + 1));
                intent.putExtra("order", order);
                intent.putExtra("position", position);
                if (((Activity)getContext()).getIntent().hasExtra("sentFlag")){
                    intent.putExtra("sentFlag","1");
                }
                intent.putExtra("customer",customer);
                // Copies the type string the host received, so the details screen is started with
                // the same type.
                intent.setType(((Activity)getContext()).getIntent().getType());
                ((Activity)getContext()).startActivityForResult(intent,3);

            }
        });
        return v;

    }
}
