/*
 * Shows one check box that mirrors a boolean in App.sp under prefName and writes each change back
 * with commit. getEditables builds the box once, and setText labels it, so setText needs that
 * build to have happened.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.nazemi.atiranhamrah.App;

public class CheckPrefItem extends PrefItem {

    private String prefName;
    private boolean defaultValue;

    private CheckBox checkBox;

    public CheckPrefItem(Activity activity, String prefName, boolean defaultValue, String title) {
        super(activity, "CheckPrefItem_"+prefName, title);
        this.prefName = prefName;
        this.defaultValue = defaultValue;
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if(editables == null) {
            editables = new View[1];

            checkBox = new CheckBox(activity);
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            checkBox.setGravity(Gravity.RIGHT);
            // The listener is attached before the initial state is set. Restoring true flips the
            // box from unchecked and writes true back, so with nothing stored and a default of
            // true, true becomes stored. Restoring false changes nothing and fires nothing.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    App.sp.edit().putBoolean(prefName, isChecked).commit();
                }
            });
            checkBox.setChecked(App.sp.getBoolean(prefName, defaultValue));
            editables[0] = checkBox;
        }
        return editables;
    }

    public void setText(String text) {
        checkBox.setText(text);
    }
}
