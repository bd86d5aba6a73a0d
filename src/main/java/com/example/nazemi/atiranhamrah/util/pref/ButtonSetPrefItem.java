/*
 * Shows a row of plain buttons that store no value; prefName only goes into the key handed to
 * PrefItem. The three-argument constructor makes one button and the four-argument one makes
 * buttonsCount of them. Callers set labels and click listeners afterwards through the chained
 * setters, which need getEditables to have built the buttons first.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonSetPrefItem extends PrefItem {

    private int buttonsCount = 1;

    private TextView theText;
    private Button[] theButtons;

    public ButtonSetPrefItem(Activity activity, String prefName, String title) {
        super(activity, "ButtonSetPrefItem_"+prefName, title);
        loadEditables();
    }

    public ButtonSetPrefItem(Activity activity, String prefName, int buttonsCount, String title) {
        super(activity, "ButtonSetPrefItem_"+prefName, title, true);
        this.buttonsCount = buttonsCount;
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if(editables == null) {
            // The buttons array itself becomes editables, so both fields point at the same views.
            theButtons = new Button[buttonsCount];
            for (int i=0; i<buttonsCount; i++) {
                theButtons[i] = new Button(activity);
                theButtons[i].setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            editables = theButtons;
        }
        return editables;
    }

    public ButtonSetPrefItem setTextAndListener(String text, View.OnClickListener onClickListener){
        // Only the first button is changed; with a buttonsCount of zero this index throws
        // ArrayIndexOutOfBoundsException.
        theButtons[0].setText(text);
        theButtons[0].setOnClickListener(onClickListener);
        return this;
    }

    public ButtonSetPrefItem setButtonsText(String ... text){
        // Needs at least buttonsCount texts, or the loop throws; any extra texts are ignored.
        for (int i=0; i<buttonsCount; i++)
            theButtons[i].setText(text[i]);
        return this;
    }

    public ButtonSetPrefItem setButtonsListener(View.OnClickListener... listeners){
        // Same rule as setButtonsText: one listener for each button, and extras are ignored.
        for (int i=0; i<buttonsCount; i++)
            theButtons[i].setOnClickListener(listeners[i]);
        return this;
    }
}
