/*
 * A preference row holding one Spinner of strings. The constructor stores the list and the initial
 * selection, then calls loadEditables(). That makes getEditables() create the Spinner, attach a
 * styled adapter and preselect an entry, and the base class then places it in the row. Callers can
 * then replace the list contents, attach a selection listener, or read the chosen position and
 * adapter.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.List;

public class SpinnerPrefItem extends PrefItem
{
    private Spinner theSpinner;
    private Object selected;
    private String prefName;
    private MySpinnerAdapter2 adapter2;
    private List<String> dataList;

    public SpinnerPrefItem(Activity activity, String prefName, List<String> dataList, Object selected, String title)
    {
        this(activity, prefName, dataList, selected, title, false);
    }

    public SpinnerPrefItem(Activity activity, String prefName, List<String> dataList, Object selected, String title, boolean defaultEditable)
    {
        // The prefix keeps these keys apart from other item types in the "PrefItems" store; for
        // example prefName "city" uses "SpinnerPrefItem_cityisEditable".
        super(activity, "SpinnerPrefItem_" + prefName, title, defaultEditable);

        this.prefName = prefName;
        this.dataList = dataList;
        this.selected = selected;

        // Must come after the field assignments, because getEditables() reads dataList and
        // selected.
        loadEditables();
    }

    /**
     * theSpinner exists only after loadEditables(), so this is usable once construction finishes.
     */
    public SpinnerPrefItem setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
    {
        theSpinner.setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * Refills the adapter and redraws. It does nothing before the adapter exists.
     */
    public void notifyDataSetChanged(List<String> newDataList)
    {
        if (adapter2 != null)
        {
            adapter2.clear();
            adapter2.addAll(newDataList);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public View[] getEditables()
    {
        // Built once and cached in editables, so later calls from changeState and toggleAccess
        // reuse the same Spinner.
        if (editables == null)
        {
            editables = new View[]{theSpinner = new Spinner(activity)};
            theSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            theSpinner.setGravity(Gravity.RIGHT);
            theSpinner.setMinimumWidth(App.dpToPx(100));

            adapter2 = new MySpinnerAdapter2(activity, R.layout.filter_custom_layout, dataList);
            adapter2.setDropDownViewResource(R.layout.filter_custom_layout);
            theSpinner.setAdapter(adapter2);

            // An Integer is taken as a position and a String as a value to look up. Any other
            // type, including null, keeps the spinner's default selection.
            if (selected instanceof Integer)
            {
                theSpinner.setSelection((int) selected, true);
            }
            else if (selected instanceof String)
            {
                // falls back to the first item when the value is not in the list
                String sel = (String) selected;
                int i = 0;
                int found = 0;
                // For the list ["a","b","c"] and "b", found ends as 1; for "z" it stays 0.
                for (String val : dataList)
                {
                    if (val.equals(sel))
                    {
                        found = i;
                        break;
                    }
                    i++;
                }
                theSpinner.setSelection(found, true);
            }
        }
        return editables;
    }

    public int getSelectedItemPosition()
    {
        return theSpinner.getSelectedItemPosition();
    }

    public SpinnerAdapter getAdapter()
    {
        return theSpinner.getAdapter();
    }

    /**
     * The collapsed view shows grey text and the dropdown rows show black text, both in the font
     * set by FontManager.
     */
    private static class MySpinnerAdapter2 extends ArrayAdapter<String>
    {
        private MySpinnerAdapter2(Context context, int resource, List<String> objects)
        {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The cast requires the root of filter_custom_layout to be a TextView, since
            // ArrayAdapter is given no text field id.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.parseColor("#888888"));
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTextColor(Color.parseColor("#000000"));
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }
    }

    /**
     * Integer variant; its dropdown rows keep the layout's own text colour and only get the font.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<Integer>
    {
        private MySpinnerAdapter(Context context, int resource, List<Integer> objects)
        {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(Color.parseColor("#888888"));
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }
    }
}
