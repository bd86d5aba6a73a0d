/*
 * Shows the PrefCat views that a subclass returns from getCats() in a scrolling vertical list, and
 * binds two switches owned by the caller. The access switch flips isAccessOpen and calls
 * toggleAccess on each category. Turning the admin switch on opens a password dialog, and
 * ServerMethods.IsAdmin checks the typed value. A "true" result shows toBeGoneable and puts each
 * category in admin mode. Any other result, a failure, or a dismissal before admin is granted
 * unchecks the switch. Turning the switch off closes access, hides toBeGoneable and returns the
 * categories to non-admin mode.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;

import java.util.ArrayList;

public abstract class PrefSet
{
    private TextView title;
    private ScrollView setView;
    private final LinearLayout theView;
    protected ArrayList<PrefCat> items;
    protected SetInfo si;
    protected Activity activity;
    private boolean isAdmin = false, isAccessOpen = false;
    private String titleText;
    private String name;

    protected PrefSet(SetInfo si, Activity activity,
                   final Switch adminSwitch,
                   final Switch accessSwitch,
                   final View toBeGoneable)
    {
        this.si = si;
        this.activity = activity;

        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Flips its own flag instead of reading isChecked, relying on each callback being
                // a real change. The setChecked(false) in the off branch also comes through here.
                isAccessOpen = !isAccessOpen;
                for (PrefCat prefCat : getCats()) prefCat.toggleAccess();
            }
        });

        adminSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
            {
                if (isChecked)
                {
                    final MyAppDialog myDialog = new MyAppDialog(activity);
                    myDialog.setMyTitle("\u0645\u0646 \u0645\u062f\u064a\u0631 \u0647\u0633\u062a\u0645!")
                            .setText("\u0628\u0631\u0627\u064a \u062f\u0633\u062a\u0631\u0633\u064a \u0645\u062f\u064a\u0631 \u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u0643\u0646\u064a\u062f")
                            .setEditText("", "\u0631\u0645\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f")
                            .setPosotive("\u062a\u0627\u06cc\u06cc\u062f", new MyDialogOnClickListener()
                            {
                                @Override
                                public void onClick(Dialog d, Activity a)
                                {
                                    // Reads the input before the keyboard and dialog state change,
                                    // then hands the progress dialog to ServerMethods ahead of the
                                    // request.
                                    final String password = myDialog.getInputText();
                                    App.hideKeyBoard(activity, myDialog.getCurrentFocus());
                                    ProgressDialog myProgress = MyAppDialog.showProgress(activity, "\u0645\u0646 \u0645\u062f\u064a\u0631 \u0647\u0633\u062a\u0645!", "\u062f\u0631\u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc ...");
                                    ServerMethods.setProgressDialog(myProgress);
                                    ServerMethods.IsAdmin(password, new OnServerResult<String>()
                                    {
                                        @Override
                                        public void onResult(AtiranResult<String> data)
                                        {
                                            // Only the exact string "true" grants admin.
                                            // Unchecking the switch re-enters this listener with
                                            // isChecked false, which runs the off branch below.
                                            if (data.Result.equals("true"))
                                            {
                                                toBeGoneable.setVisibility(View.VISIBLE);
                                                isAdmin = true;
                                                for (PrefCat prefCat : getCats()) prefCat.changeState(isAdmin);
                                            }
                                            else adminSwitch.setChecked(false);
                                            // isAdmin is already set here, so the dismiss listener
                                            // below leaves the switch on.
                                            myDialog.dismiss();
                                        }

                                        @Override
                                        public void onFail(ResponseStatus rs, Context context)
                                        {
                                            super.onFail(rs, context);
                                            // Unchecking runs the off branch, which resets isAdmin
                                            // and the categories.
                                            adminSwitch.setChecked(false);
                                        }
                                    });
                                }
                            }).setNegative("\u0627\u0646\u0635\u0631\u0627\u0641", null).show();

                    // Runs on any dismissal, and unchecks the switch unless the server granted
                    // admin first.
                    myDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            if (!isAdmin) adminSwitch.setChecked(false);
                        }
                    });
                }
                else
                {
                    // Closes any open access panels first by turning the access switch off, whose
                    // listener toggles the panels and the flag together.
                    if (isAccessOpen)
                    {
                        accessSwitch.setChecked(false);
                    }
                    toBeGoneable.setVisibility(View.GONE);
                    // isChecked is false here, so categories return to the non-admin state and
                    // admin must be granted again.
                    isAdmin = false;
                    for (PrefCat prefCat : getCats()) prefCat.changeState(isChecked);
                }
            }
        });

        // getView returns the ScrollView, which wraps the vertical LinearLayout holding the
        // categories.
        setView = new ScrollView(activity);
        theView = new LinearLayout(activity);
        theView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        theView.setOrientation(LinearLayout.VERTICAL);

        makeView(activity);

        setView.addView(theView);
    }

    /**
     * Gives each category this set as its owner and appends its view in getCats() order.
     */
    private void makeView(Activity activity)
    {
        for (PrefCat cat : getCats())
        {
            cat.setPrefSet(this);
            theView.addView(cat.getView());
        }
    }

    protected abstract ArrayList<PrefCat> getCats();

    /**
     * Clears and rebuilds the list from getCats(), so a changed category list shows after this
     * call.
     */
    public void reloadView()
    {
        theView.removeAllViews();
        makeView(activity);
    }

    public View getView()
    {
        return setView;
    }

    /**
     * Forwards the notice to each category, which passes it on to its items.
     */
    public void notifyActivityBinded()
    {
        for (PrefCat prefCat : getCats())
            prefCat.notifyActivityBinded();
    }
}
