/*
 * Fills list rows from two parallel arrays, one of icon resource ids and one of texts, using the
 * last_detail_layout row. The first row acts as a header: it keeps its icon and the h and div
 * views and shows gray text. Every later row hides the icon, h and div and uses black text.
 */
package com.example.nazemi.atiranhamrah.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

class CustomAdapter extends BaseAdapter {
    Context context;
    int[] icons;
    String[] texts;
    LayoutInflater inflater;

    public CustomAdapter(Context applicationContext, int[] icons, String[] texts) {
        this.context = applicationContext;
        this.icons = icons;
        this.texts = texts;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The row count comes from icons alone, so texts must be at least as long.
        return icons.length;
    }

    /**
     * Rows are not exposed as items: the item at any position is null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call without a parent, so convertView is never reused.
        View view = inflater.inflate(R.layout.last_detail_layout, null);
        View div=view.findViewById(R.id.div);
        ImageView h=(ImageView)view.findViewById(R.id.h);
        FontManager.instance().setTypefaceImmediate(view);

        ImageView icon = (ImageView) view.findViewById(R.id.timeLine);
        TextView names = (TextView) view.findViewById(R.id.dataisHere);
        icon.setImageResource(icons[position]);
        names.setText(texts[position]);
        // Position 0 keeps the header views visible with gray text; every other position falls
        // through to the block below, which hides them.
        if (position==0) names.setTextColor(Color.GRAY);
        if (position != 0) {
            h.setVisibility(View.GONE);
            div.setVisibility(View.GONE);
            names.setTextColor(Color.BLACK);
            icon.setVisibility(View.GONE);
        }

        return view;
    }
}
