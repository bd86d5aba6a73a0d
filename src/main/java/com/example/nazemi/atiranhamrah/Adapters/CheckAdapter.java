/*
 * Fills one list row per Check with its two dates, bank, branch, serial and amount, inflating a
 * fresh row on every getView call instead of reusing convertView. getView stores the amount
 * TextView and the number format in fields and then calls color, which reads both, so color only
 * works after getView has set them for the current row.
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

import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class CheckAdapter extends ArrayAdapter<Check> {
    TextView bank;
    TextView shobe;
    double bedSum=0;
    double besSum=0;
    TextView serial;
    TextView mablagh;
    NumberFormat format;
    Currency currency;
    View v;
    LinearLayout linearLayout;
    Context context;

    public CheckAdapter(Context context, int resource) {
        super(context, resource);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Both branches inflate check_list_tablet, so every row gets that layout whatever the
        // isTablet flag says.
        boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            v = LayoutInflater.from(context).inflate(R.layout.check_list_tablet, parent, false);

        } else {
            v = LayoutInflater.from(context).inflate(R.layout.check_list_tablet, parent, false);

        }
        // Even positions are white and odd ones light grey, which gives striped rows.
        v.setBackgroundColor(position % 2 == 0 ?  Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);
        TextView date = (TextView) v.findViewById(R.id.date1);
        TextView date2 = (TextView) v.findViewById(R.id.date2);
        serial = (TextView) v.findViewById(R.id.serial);
        bank = (TextView) v.findViewById(R.id.bank);
        shobe = (TextView) v.findViewById(R.id.shobe);
        mablagh = (TextView) v.findViewById(R.id.mablagh);
        // getInstance gives a number pattern, not a currency pattern, so the currency set below
        // prints no symbol; with no fraction digits, 1234567.6 shows as "1,234,568" in an English
        // locale.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency =Currency.getInstance("IRR");
        format.setCurrency(currency);



        date.setText(getItem(position).getDate());
        date2.setText(getItem(position).getSarDate());
        bank.setText(getItem(position).getBank());
        shobe.setText(getItem(position).getShobe());
        serial.setText(getItem(position).getSerial());
        color(getItem(position).getMablagh());

        return v;
    }


    /**
     * Writes the absolute value through the format built in getView, so -2500 shows as "2,500"
     * with no sign; mablagh and format must already be set by getView.
     */
    public void color(double balance) {
        mablagh.setText("" + format.format(Math.abs(balance)));

    }


}
