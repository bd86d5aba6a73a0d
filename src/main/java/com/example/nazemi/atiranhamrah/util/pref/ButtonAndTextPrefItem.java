/*
 * A settings row with a right-aligned text on the left and a button on the right, splitting the
 * row's width 60/40. The two views are created once in getEditables and kept in fields. setText
 * and setButton then fill in the text and wire the button.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;

public class ButtonAndTextPrefItem extends PrefItem {

    private TextView theText;
    private Button theButton;

    public ButtonAndTextPrefItem(Activity activity, String prefName, String title) {
        // For prefName "x" the item's key becomes "ButtonAndTextPrefItem_x".
        super(activity, "ButtonAndTextPrefItem_" + prefName, title, true);
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        // The views are built only while editables is null, so repeated calls return the same two
        // views.
        if (editables == null) {
            editables = new View[2];
            theText = new TextView(activity);
            // Zero width with weights 6 and 4 makes a LinearLayout parent share its width 60/40
            // between the text and the button.
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 6f);
            lay.setMargins(0, 0, App.dpToPx(16), 0);

            theText.setLayoutParams(lay);
            theText.setGravity(Gravity.RIGHT);
            theText.setTextColor(ContextCompat.getColor(activity, R.color.md_black_1000));
            editables[0] = theText;

            theButton = new Button(activity);
            theButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f));
            editables[1] = theButton;
        }
        return editables;
    }

    /**
     * theText exists only after getEditables has run, so this setter needs getEditables to have
     * been called first.
     */
    public void setText(String text) {
        theText.setText(text);
    }

    /**
     * Sets both the button's label and its click listener; like setText, it needs getEditables to
     * have created theButton.
     */
    public void setButton(String text, View.OnClickListener onClickListener) {
        theButton.setText(text);
        theButton.setOnClickListener(onClickListener);
    }
}
