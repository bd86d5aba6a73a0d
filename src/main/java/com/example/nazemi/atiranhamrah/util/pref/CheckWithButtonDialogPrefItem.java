/*
 * Edits one positive int in App.sp under prefName through a button and a check box, with zero
 * meaning off. getEditables builds both views once: it sets the box from the stored value before
 * wiring its listener, then shows the button only when a value is stored. After that, checking
 * opens showDialog, and unchecking hides the button and stores zero. showDialog accepts only a
 * non-zero number within int range and, when cancelled with nothing stored, turns the row back
 * off.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;

public class CheckWithButtonDialogPrefItem extends PrefItem {

    private String prefName;

    private String dialogTitle = "";
    private String dialogText = "";

    private Button theButton;
    private CheckBox checkBox;

    public CheckWithButtonDialogPrefItem(Activity activity, String prefName, String title) {
        super(activity, "CheckWithButtonDialogPrefItem_"+prefName, title);
        this.prefName = prefName;
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if(editables == null) {
            editables = new View[2];

            checkBox = new CheckBox(activity);
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            checkBox.setGravity(Gravity.RIGHT);
            // Set before the listener below exists, so restoring a checked state neither opens the
            // dialog nor writes anything.
            checkBox.setChecked(App.sp.getInt(prefName, 0)>0);

            theButton = new Button(activity);
            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Right margin of 16dp, converted to pixels by App.dpToPx.
            lay.setMargins(0, 0, App.dpToPx(16), 0);
            theButton.setLayoutParams(lay);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        theButton.setVisibility(View.VISIBLE);
                        theButton.setEnabled(true);
                        // The box is already checked here, so this call fires no second callback.
                        checkBox.setChecked(true);
                        showDialog();
                    }
                    else {
                        theButton.setVisibility(View.INVISIBLE);
                        checkBox.setChecked(false);
                        App.sp.edit().putInt(prefName, 0).commit();
                    }
                }
            });

            // The box already matches the stored value, so these setChecked calls fire no
            // listener; only the button visibility changes here. For example, a stored 0 hides the
            // button and a stored 200 shows it.
            if(App.sp.getInt(prefName, 0) == 0) {
                theButton.setVisibility(View.INVISIBLE);
                checkBox.setChecked(false);
            }
            else {
                theButton.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
            }


            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });

            // Button at index 0 and check box at index 1, the reverse of ButtonDialogPrefItem's
            // order.
            editables[0] = theButton;
            editables[1] = checkBox;
        }
        return editables;
    }

    public CheckWithButtonDialogPrefItem setText(String text) {
        theButton.setText(text);
        return this;
    }

    public CheckWithButtonDialogPrefItem setDialogTitle(String text) {
        dialogTitle = text;
        return this;
    }

    public CheckWithButtonDialogPrefItem setDialogText(String text) {
        dialogText = text;
        return this;
    }

    private void showDialog() {
        final MyAppDialog myDialog = new MyAppDialog(activity);
        // A stored 0 leaves the field empty instead of showing "0"; a stored 200 fills in "200".
        int limit = App.sp.getInt(prefName, 0);
        String def = "";
        if(limit != 0)
            def += limit;
        myDialog.setMyTitle(dialogTitle).setText(dialogText)
                .setEditText(def, null, InputType.TYPE_CLASS_NUMBER)
                .setPosotive("تایید", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog d, Activity a) {
                        String newText = myDialog.getInputText();
                        // Refuses empty input and zero, however many zeros are typed.
                        if (newText == null || newText.length() <= 0 || newText.matches("0+"))
                            MyAppDialog.toast(d.getContext(), "لطفا فیلد را با یک عدد غیر صفر تکمیل کنید");
                        else {
                            // Input past the int range is refused and the dialog stays open.
                            try {
                                // Leading zeros parse away, so "0050" is stored as 50.
                                App.sp.edit().putInt(prefName, Integer.valueOf(newText)).commit();
                            } catch (NumberFormatException e) {
                                MyAppDialog.toast(d.getContext(), "عدد وارد شده بیش از حد بزرگ است");
                                return;
                            }
                            App.hideKeyBoard(activity, myDialog.getCurrentFocus());
                            myDialog.dismiss();
                        }
                    }
                }).setNegative("بیخیال", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // Hides the keyboard using the callback's activity parameter, which
                        // shadows the item's field.
                        App.hideKeyBoard(activity, myDialog.getCurrentFocus());
                        // Zero still stored means the box was checked and the dialog cancelled
                        // before any save, so the row turns off; the uncheck also runs the
                        // listener, which stores zero.
                        if (App.sp.getInt(prefName, 0) == 0) {
                            checkBox.setChecked(false);
                            theButton.setVisibility(View.INVISIBLE);
                        }
                        myDialog.dismiss();
                    }
                }).show();
    }
}
