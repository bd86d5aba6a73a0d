/*
 * A preference row that shows one full-width, right-aligned TextView, which callers fill through
 * the chainable setText and setId.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextPrefItem extends PrefItem {

    private TextView theText;

    public TextPrefItem(Activity activity, String prefName, String title) {
        this(activity, prefName, title, false);
    }
    public TextPrefItem(Activity activity, String prefName, String title, boolean defaultEditable) {
        // The pref name is prefixed with TextPrefItem_, so a name such as lines becomes
        // TextPrefItem_lines.
        super(activity, "TextPrefItem_"+prefName, title, defaultEditable);

        loadEditables();
    }

    @Override
    public View[] getEditables() {
        // The view is created once and cached in editables. setText and setId use theText, which
        // only this method assigns, so they need it to have run first.
        if(editables == null){

            editables = new View[1];
            theText = new TextView(activity);
            theText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            theText.setGravity(Gravity.RIGHT);

            editables[0] = theText;

        }

        return editables;
    }

    public TextPrefItem setText(String text){
        this.theText.setText(text);

        return this;
    }

    public TextPrefItem setId(int id){
        this.theText.setId(id);

        return this;
    }

}
