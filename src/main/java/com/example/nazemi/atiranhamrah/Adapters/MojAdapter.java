/*
 * Serves a dropdown of Anb stock items. getDropDownView delegates to getCustomView, which inflates
 * the mojodiha layout and fills the name, the current and earlier quantities in units and in
 * parts, and unit details from the linked Kala. getView, used for the closed selection, returns a
 * new empty TextView with wrap-content size and the app font, so the selected item shows no text.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class MojAdapter extends ArrayAdapter<Anb> {
    TextView joz;
    View v;

    LinearLayout linearLayout;
    Context context;

    public MojAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;

    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored; no text is ever set on
        // it.
        TextView textView = new TextView(getContext() );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(params);
        FontManager.instance().setTypeface(textView);
        return textView;

    }
    /**
     * Inflates a new row on each call and reads the item by position for every field; numbers
     * become text by string concatenation, so 5 shows as "5".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.mojodiha, parent, false);
        TextView joz = row.findViewById(R.id.jozitem);
        TextView jozP = row.findViewById(R.id.jozitemPish);
        TextView vahed = row.findViewById(R.id.vaheditem);
        TextView vahedP = row.findViewById(R.id.vaheditemPish);


        TextView vahsanj = row.findViewById(R.id.vahedpitem);
        TextView jozdarvahed = row.findViewById(R.id.jozdarvaheditem);

        TextView name = row.findViewById(R.id.name);


        joz.setText("" + getItem(position).getMojkajoz());
        jozP.setText("" +getItem(position).getMojodiPish_joz());
        vahed.setText("" + getItem(position).getMojkavah());
        vahedP.setText("" +getItem(position).getMojodiPish_vah());
        name.setText(getItem(position).getName());
        // Without a Kala, the unit name and parts-per-unit fields keep whatever the layout holds;
        // with one, a MohVah of 12 shows as "(12)".
        if (getItem(position).getKala()!=null) {
            vahsanj.setText(getItem(position).getKala().getVahSanj());
            jozdarvahed.setText("(" + getItem(position).getKala().MohVah + ")");
        }


        // The font is applied to the whole row after all texts are set.
        FontManager.instance().setTypeface(row);
        return row;

    }


}
