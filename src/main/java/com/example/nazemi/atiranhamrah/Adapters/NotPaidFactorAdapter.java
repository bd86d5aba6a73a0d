/*
 * Shows one unpaid invoice per row with its date, due date, number, total and remaining amount,
 * plus an editable received amount. Typed edits are parsed back into the item's Daryafti field and
 * reported to the hosting NotPaidFactorsActivity, which records the amount against the invoice
 * number and recomputes the overall total. Because the value is kept on the item itself, a row
 * inflated again shows the last entered amount.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.NotPaidFactorsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.NotPaidFactor;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class NotPaidFactorAdapter extends ArrayAdapter<NotPaidFactor> {
    TextView mande;
    EditText mabDaryaft;

    TextView factorDate;
    TextView sarDate;
    TextView shFactor;
    TextView mabFactor;
    NumberFormat format;

    Currency currency;
    View v;
    /**
     * Typed as the activity rather than a plain Context so the text watcher can call its methods.
     */
    NotPaidFactorsActivity context;

    public NotPaidFactorAdapter(NotPaidFactorsActivity context,int resource) {
        super(context,resource);
        this.context=context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         v = LayoutInflater.from(context).inflate(R.layout.notpaid_factor_list_item,parent,false);
        v.setBackgroundColor(position % 2 == 0 ?  Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);
        mande=(TextView)v.findViewById(R.id.mande);
        mabDaryaft=(EditText)v.findViewById(R.id.mabDaryafti);
        mabFactor=(TextView)v.findViewById(R.id.mabFactor);
        factorDate=(TextView) v.findViewById(R.id.factorDate);
        sarDate=(TextView) v.findViewById(R.id.sarDate);
        shFactor=(TextView) v.findViewById(R.id.shFactor);
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency =Currency.getInstance("IRR");
        format.setCurrency(currency);
        final NotPaidFactor item =getItem(position);
        factorDate.setText(item.Date);
        sarDate.setText(item.SarDate);
        shFactor.setText(""+item.Shfacfo);
         // Zero or negative amounts leave the field empty instead of showing "0"; 1500 shows as
         // "1,500" in an English locale.
         if (item.Daryafti>0)
         mabDaryaft.setText(format.format(item.Daryafti));

         else
             mabDaryaft.setText("");
        // The watcher is attached after the initial setText, so filling the field does not fire a
        // callback; each newly inflated EditText gets exactly one watcher.
        mabDaryaft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Grouping separators, such as the "1,000" written above, are dropped first.
                    item.Daryafti =Double.parseDouble(s.toString().replace(",", ""));
                }
                catch(NumberFormatException e){
                    // Text that fails to parse, including an empty field, counts as zero received.
                    item.Daryafti=0;
                }
                // The per-invoice amount is recorded before the total is recomputed, so the total
                // includes this edit.
                context.addDaryaftForFactor( item.Shfacfo, item.Daryafti);
                context.claculateTotalDaryaft();
            }
        });


        mabFactor.setText(""+format.format(item.Total));

        mande.setText(""+format.format(item.Remain));
        return  v;
    }
}
