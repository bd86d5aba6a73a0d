/*
 * Fills one row per OrderDetail with its description, total price, unit and detail counts, and
 * discount percent, shading alternate rows. getView inflates a new row on every call and reads the
 * entry from the adapter's backing list. That list comes from the list constructor, or is filled
 * later when the resource-only constructor is used. disableKeyboard is a separate helper for an
 * EditText that should take touches without raising the soft keyboard.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.Utils;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

public class ActDetailAdapter extends ArrayAdapter<OrderDetail> {
    LayoutInflater inflator;

    View view;
    TextView total_num;
    TextView final_price;
    TextView discount_rial;

    Dialog dialog;

    Context context;
    View v;
    Order order;

    Currency currency;
    NumberFormat format;
    int vahed;
    int joz;
    double detailPrc;
    float foroshp;
    int disc;
    double rawPrice;
    Double itemPrice;
    Double finalp;

    /**
     * The list is handed to ArrayAdapter, which backs getItem, so each row is one entry of that
     * list.
     */
    public ActDetailAdapter(Context context, int resource, List<OrderDetail> order) {
        super(context, resource, order);
        this.context = context;
    }

    public ActDetailAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        v = LayoutInflater.from(context).inflate(R.layout.act_detail_items, parent, false);
        FontManager.instance().setTypefaceImmediate(v);
        TextView name = (TextView) v.findViewById(R.id.name);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));


        TextView totalSum = (TextView) v.findViewById(R.id.totalSum);
        TextView vahed = (TextView) v.findViewById(R.id.vahed);
        TextView joz = (TextView) v.findViewById(R.id.joz);
        TextView discount = (TextView) v.findViewById(R.id.discount);
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");

        format.setMaximumFractionDigits(0);
        String desc = "";
        // A null Description is shown as an empty name rather than being passed to setText.
        if (getItem(position).Description != null)
            desc = getItem(position).Description;
        name.setText(desc);

        // The zero-fraction-digit format rounds the total to a whole number, while the unit and
        // detail counts are printed unchanged.
        totalSum.setText("" + format.format(getItem(position).getTotalPrice()));
        vahed.setText("" + getItem(position).getUnitCount());
        joz.setText("" + getItem(position).getDetailCount());
        discount.setText(Utils.setFloatLong(getItem(position).getDiscountPercent()));


        return v;
    }

    public void disableKeyboard(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The view's normal touch handling runs first so the EditText still gains focus
                // and places its cursor. Any keyboard that handling opened is then hidden.
                // Returning true marks the event as consumed.
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }


}
