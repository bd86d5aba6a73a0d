/*
 * Shows sale invoices (SailFactor) as rows. Each row shows the invoice number, the date, TDate in
 * the bank view, AllFel as a plain decimal, and the balance from calcMan colored by its sign. The
 * row's views are stored in fields during getView, and color() writes through the shobe field, so
 * it affects only the row built last.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Models.fdb.SailFactor;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.Currency;

public class SailFactorAdapter extends ArrayAdapter<SailFactor> {
    /**
     * These fields hold views of the most recently inflated row and are reassigned on every
     * getView call.
     */
    TextView serial, bank, shobe, mablagh;
    Context context;
    View v;
    Currency currency;
    NumberFormat format;
    LinearLayout linearLayout;
    double besSum = 0, bedSum = 0;

    public SailFactorAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            v = LayoutInflater.from(context).inflate(R.layout.sail_factor_list_tablet, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.sail_factor_list_tablet, parent, false);
        }
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));


        FontManager.instance().setTypefaceImmediate(v);
        TextView date1 = (TextView) v.findViewById(R.id.date1);
        TextView date2 = (TextView) v.findViewById(R.id.date2);
        serial = (TextView) v.findViewById(R.id.serial);
        bank = (TextView) v.findViewById(R.id.bank);
        shobe = (TextView) v.findViewById(R.id.shobe);
        mablagh = (TextView) v.findViewById(R.id.mablagh);

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        SailFactor factor = getItem(position);

        date1.setText(factor.ShFact+"");
        date2.setText(factor.Date);
        bank.setText(factor.TDate);
        // DECIMAL64 keeps at most 16 significant digits, and toString adds no grouping, so an
        // AllFel of 1234567.0 prints as 1234567.
        BigDecimal val = new BigDecimal(factor.AllFel, MathContext.DECIMAL64);
        mablagh.setText(val + "");
        // color must run after shobe and format are assigned above, since it reads both.
        color(factor.calcMan());
        return v;
    }


    // Shows the absolute balance, green when negative and red when positive.
    public void color(double c) {
        // For example, -2500 shows the formatted 2500 in green, while 0 sets no color and keeps
        // the layout's text color.
        shobe.setText(format.format(Math.abs(c)) + "");
        if (c < 0)
            shobe.setTextColor(Color.parseColor("#5DAF52"));
        if (c > 0)
            shobe.setTextColor(Color.parseColor("#ED4422"));

    }


}
