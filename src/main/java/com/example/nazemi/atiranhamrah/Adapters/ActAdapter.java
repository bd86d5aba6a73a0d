/*
 * Renders Act entries as striped rows, each showing a date, a description that opens
 * ActItemDetailsActivity, the entry's own bed and bes amounts, and a running balance in the mande
 * view. getView stores the row's views and formatter in shared fields before calling color(),
 * which reads them, so color() depends on getView having set them first.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.ActItemDetailsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class ActAdapter extends ArrayAdapter<Act> {

    Context context;
    View v;
    Currency currency;
    NumberFormat format;
    /**
     * These totals are reset and rebuilt on each getView call, so they only hold the sums for the
     * row drawn last.
     */
    double bedSum = 0;
    double besSum = 0;
    TextView mande;
    TextView mande2;
    TextView mande3;
    LinearLayout linearLayout;
    public ActAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        boolean tabletSize = true;
        if (tabletSize) {
            v = LayoutInflater.from(context).inflate(R.layout.act_list_tablet, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.act_list_tablet, parent, false);
        }



                v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));


        FontManager.instance().setTypefaceImmediate(v);

        TextView date = (TextView) v.findViewById(R.id.date1);
        TextView description = (TextView) v.findViewById(R.id.description);
        mande = ((TextView) v.findViewById(R.id.mande1));
        mande2 = ((TextView) v.findViewById(R.id.mande2));
        mande3 = ((TextView) v.findViewById(R.id.mande3));


        format = NumberFormat.getInstance();
        // Zero fraction digits rounds amounts to whole numbers, so 1234.6 shows as 1,235 in a
        // locale that groups thousands.
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        date.setText(getItem(position).getDate());
        description.setText(getItem(position).getAct_dis());
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ActItemDetailsActivity.class);
                // The row's Act is passed to the details screen under the key "act", which that
                // screen must read back by the same key.
                i.putExtra("act", getItem(position));
                context.startActivity(i);
            }
        });

        if (tabletSize) {
            if (position > 0) {
                // running balance from this row back to the first
                bedSum = 0;
                besSum = 0;
                // This sums every row from this one back to position 0. For rows (bed, bes) of
                // (100, 0), (0, 30) and (50, 0), position 2 gives 150 - 30 = 120.
                for (int pos = position; pos >= 0; pos--) {
                    bedSum += getItem(pos).getAct_bed();
                    besSum += getItem(pos).getAct_bes();
                }
                double temp = bedSum - besSum;
                color(temp);

                mande2.setText(""+format.format(getItem(position).getAct_bed()));
                mande3.setText(""+format.format(getItem(position).getAct_bes()));
            } else {
                // For the first row, the running sum is just that row's own difference, so no loop
                // is needed.
                double temp = getItem(position).getAct_bed() - getItem(position).getAct_bes();
                color(temp);
                mande2.setText(""+format.format(getItem(position).getAct_bed()));
                mande3.setText(""+format.format(getItem(position).getAct_bes()));
            }

        } else {
            if (getItem(position).getAct_bed() == 0) {
                color(getItem(position).getAct_bes());
            } else {
                color(getItem(position).getAct_bed());
            }
        }


        return v;
    }

    /**
     * Only the absolute value is shown, so the sign is carried by colour alone. A negative balance
     * (bes above bed) is green and a positive one red. Exactly zero keeps the freshly inflated
     * layout's default text colour.
     */
    public void color(double balance){
        mande.setText("" + format.format(Math.abs(balance)));
        if (balance < 0) {
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }
}
