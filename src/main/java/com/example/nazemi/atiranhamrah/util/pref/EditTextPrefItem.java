/*
 * Shows one EditText bound to a value in App.sp under prefName. The runtime type of defaultValue
 * decides both how the stored value is read into the field and how each edit is written back. A
 * String default reads and writes a string, an Integer an int, and a Float or Double a float. With
 * any other default type the field starts empty and edits are never stored. Each text change
 * commits at once, so the stored value follows every keystroke.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.nazemi.atiranhamrah.App;

public class EditTextPrefItem extends PrefItem {

    private String prefName;
    private Object defaultValue;
    private int inputType;

    private EditText theText;

    public EditTextPrefItem(Activity activity, String prefName, Object defaultValue, int inputType, String title) {
        super(activity, "EditTextPrefItem_"+prefName, title);
        this.prefName = prefName;
        this.defaultValue = defaultValue;
        this.inputType = inputType;
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if(editables == null) {
            editables = new View[1];
            theText = new EditText(activity);
            theText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            theText.setGravity(Gravity.RIGHT);
            theText.setMinimumWidth(App.dpToPx(100));
            theText.setInputType(inputType);
            // The text is filled before the watcher is attached, so loading the stored value does
            // not write it back.
            if(defaultValue instanceof String)
                theText.setText(App.sp.getString(prefName, (String) this.defaultValue));
            else if(defaultValue instanceof Integer)
                theText.setText(""+App.sp.getInt(prefName, (int) this.defaultValue));
            else if(defaultValue instanceof Float || defaultValue instanceof Double)
                theText.setText(""+App.sp.getFloat(prefName, ((Number) this.defaultValue).floatValue()));
            theText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    SharedPreferences.Editor e = App.sp.edit();
                    if(defaultValue instanceof String)
                        e.putString(prefName, s.toString()).commit();
                    else if(defaultValue instanceof Integer) {
                        String str = s.toString();
                        // When App.isEmpty accepts the text, 0 is stored, so clearing the field
                        // sets the value to zero.
                        if(App.isEmpty(str))
                            str = "0";
                        // Text beyond the int range, or a lone "-", keeps the stored value.
                        try {
                            e.putInt(prefName, Integer.parseInt(str)).commit();
                        } catch (NumberFormatException ex) {
                            // nothing stored until the text is a number again
                        }
                    }
                    else if(defaultValue instanceof Float || defaultValue instanceof Double) {
                        String str = s.toString();
                        // Same zero rule as the int case; a typed "1.5" is stored as 1.5f.
                        if(App.isEmpty(str))
                            str = "0";
                        e.putFloat(prefName, Float.parseFloat(str)).commit();
                    }
                }
            });

            editables[0] = theText;
        }
        return editables;
    }
}
