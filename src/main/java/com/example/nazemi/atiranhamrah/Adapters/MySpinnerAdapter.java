package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.List;

/**
 * Applies the app font to both the closed and the drop-down spinner item views. Both item layouts
 * must be TextViews, or the casts fail.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
    public MySpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        FontManager.instance().setTypefaceImmediate(view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FontManager.instance().setTypefaceImmediate(view);
        return view;
    }
}
