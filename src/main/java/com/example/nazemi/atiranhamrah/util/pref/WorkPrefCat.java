/*
 * Builds a preferences category of four text rows plus a save button, and passes the ids 1 to 4
 * that were given to the rows' views to a SetInfoHelper. Saving asks the helper to store the
 * values. Only when that succeeds does it start a Kala sync, show a toast and mark the activity
 * result OK.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.util.SetInfoHelper;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class WorkPrefCat extends PrefCat {

    SetInfoHelper helper;

    public WorkPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Work", "مشخصات کاری دستگاه");
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        if (items == null) {

            items = new ArrayList<PrefItem>();


            items.add(new TextPrefItem(activity, "lines", "همراهان (لاین) مجاز برای فروش").setId(1));
            items.add(new TextPrefItem(activity, "owners", "ویزیتو های دارنده دستگاه").setId(2));
            items.add(new TextPrefItem(activity, "anbars", "انبار های مجاز برای فروش").setId(3));
            items.add(new TextPrefItem(activity, "carrier", "ویزیتور حمل کننده دستگاه").setId(4));

            items.add(new ButtonSetPrefItem(activity, "accept", null).setTextAndListener("ثبت مقادیر", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A false result stops here, so nothing is synced, no toast appears and the
                    // activity result stays unset.
                    if (!helper.setInfoes()) {
                        return;
                    }

                    App.syncKalas(null);

                    Toast.makeText(FlowManager.getContext(), "باموفقيت ثبت شد", Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);

                }
            }));

            // helper is created here, after the rows. notifyActivityBinded and reload both use it,
            // so getItems must run before either of them.
            helper = new SetInfoHelper();

        }

        return items;
    }

    @Override
    public void notifyActivityBinded() {
        super.notifyActivityBinded();

        // The numbers 1 to 4 repeat the ids that getItems sets on the four text views.
        helper.initSetInfo(activity, 1, 2, 3, 4);
    }

    public void reload() {
        helper.loadData();
    }

}
