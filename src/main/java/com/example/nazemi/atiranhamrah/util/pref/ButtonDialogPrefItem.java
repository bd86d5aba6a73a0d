/*
 * Shows a preference row made of a check box and a button that edit one positive int kept in
 * App.sp under prefName, where zero means the limit is off. getEditables builds both views once.
 * Checking the box makes the button visible and opens showDialog, unchecking hides the button and
 * stores zero, and clicking the button reopens the dialog. showDialog saves only a non-zero number
 * that fits in an int, and its cancel action turns the row back off when nothing has been saved.
 * setText needs the views built first, while the dialog title and text setters only store strings
 * that are read when the dialog opens.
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

public class ButtonDialogPrefItem extends PrefItem {

    private String prefName;
    private Object defaultValue;

    private String dialogTitle = "";
    private String dialogText = "";

    private Button theButton;
    private CheckBox checkBox;

    public ButtonDialogPrefItem(Activity activity, String prefName, Object defaultValue, String title) {
        super(activity, "ButtonDialogPrefItem_"+prefName, title);
        this.prefName = prefName;
        this.defaultValue = defaultValue;
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        // Builds the views only on the first call; later calls return the same array, so the
        // listeners below are attached once.
        if(editables == null) {
            editables = new View[2];

            checkBox = new CheckBox(activity);
            // In a horizontal LinearLayout, weight 7 here against the button's 3 gives the check
            // box most of the spare width.
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    , 7));
            checkBox.setGravity(Gravity.LEFT);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // prefName holds the int limit, so only unchecking writes to it, as zero.
                    if (!isChecked)
                        App.sp.edit().putInt(prefName, 0).commit();
                }
            });
            // Restores the box from the stored int: any value above zero, such as 150, shows it
            // checked, and a missing or zero value leaves it unchecked.
            checkBox.setChecked(App.sp.getInt(prefName, 0)>0);
            editables[0] = checkBox;

            theButton = new Button(activity);
            theButton.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
            theButton.setGravity(Gravity.LEFT);
            // Replaces the listener set above, because a CompoundButton keeps only one; from here
            // on, checking opens the dialog and unchecking hides the button and stores zero.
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
            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            editables[1] = theButton;
        }
        return editables;
    }

    public ButtonDialogPrefItem setText(String text) {
        theButton.setText(text);
        return this;
    }

    public ButtonDialogPrefItem setDialogTitle(String text) {
        dialogTitle = text;
        return this;
    }

    public ButtonDialogPrefItem setDialogText(String text) {
        dialogText = text;
        return this;
    }

    private void showDialog() {
        final MyAppDialog myDialog = new MyAppDialog(activity);
        // A stored 0 leaves the field empty instead of showing "0"; a stored 150 fills in "150".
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
                        // Empty input and zero, however many zeros are typed, are refused.
                        if (newText == null || newText.length() <= 0 || newText.matches("0+"))
                            MyAppDialog.toast(d.getContext(), "لطفا فیلد را با یک عدد غیر صفر تکمیل کنید");
                        else {
                            // A number past the int range is refused and the dialog stays open.
                            try {
                                // Integer.valueOf drops leading zeros, so "007" is stored as 7.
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
                        // The activity used here is the callback's parameter, which shadows the
                        // item's own field.
                        App.hideKeyBoard(activity, myDialog.getCurrentFocus());
                        // Zero still stored means the box was checked and the dialog cancelled
                        // before any save, so the row turns off; the uncheck also runs the
                        // listener, which stores zero again.
                        if (App.sp.getInt(prefName, 0) == 0) {
                            checkBox.setChecked(false);
                            theButton.setVisibility(View.INVISIBLE);
                        }
                        myDialog.dismiss();
                    }
                }).show();
    }
}
