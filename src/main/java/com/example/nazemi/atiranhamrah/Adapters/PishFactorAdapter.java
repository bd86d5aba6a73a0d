/*
 * Builds one row per pre-invoice (PishFactor). Each row shows the description, date, visitor,
 * customer, price without decimals, the shfacfo number and a status label picked from the numeric
 * status. Rows are inflated fresh on each call and striped by position parity.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Models.fdb.PishFactor;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class PishFactorAdapter extends ArrayAdapter<PishFactor> {
    Context context;
    View v;
    Currency currency;
    NumberFormat format;

    public PishFactorAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        v = LayoutInflater.from(context).inflate(R.layout.pish_factor_list_item, parent, false);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);

        // The formatter is rebuilt for each row with zero fraction digits, so a price of 1234.6 is
        // rounded to 1235 before locale grouping.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        PishFactor item = getItem(position);
        String state;
        // Codes 1, 2 and 3 each have their own label, while 0 and any unknown code share the same
        // fallback label.
        switch (item.status) {
            case 0:
                state = "تایید نشده";
                break;
            case 1:
                state = "تایید فروش";
                break;
            case 2:
                state = "تایید حسابداری";
                break;
            case 3:
                state = "تایید حسابداری و فروش";
                break;
            default:
                state = "تایید نشده";
                break;
        }
        ((TextView)v.findViewById(R.id.description)).setText(item.description);
        ((TextView)v.findViewById(R.id.date)).setText(item.date);
        ((TextView)v.findViewById(R.id.visitor)).setText(item.visitor);
        ((TextView)v.findViewById(R.id.customer)).setText(item.customer);
        ((TextView)v.findViewById(R.id.price)).setText(format.format(item.price));
        ((TextView)v.findViewById(R.id.shfacfo)).setText(item.shfacfo +"");
        ((TextView)v.findViewById(R.id.status)).setText(state);


        return v;
    }

}
