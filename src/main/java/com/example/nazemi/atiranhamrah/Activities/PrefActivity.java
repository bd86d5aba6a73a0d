/*
 * Builds a settings screen from five preference categories that all share App.getSetInfo(),
 * wrapped in an anonymous PrefSet bound to two switches and an access container from the layout.
 * loadPref creates the set's view, adds it to the container, applies fonts, and only then notifies
 * the set that the activity is bound. reload removes the current view and runs the same steps
 * again.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.pref.AccessPrefCat;
import com.example.nazemi.atiranhamrah.util.pref.ActivationPrefCat;
import com.example.nazemi.atiranhamrah.util.pref.LocationPrefCat;
import com.example.nazemi.atiranhamrah.util.pref.PrefCat;
import com.example.nazemi.atiranhamrah.util.pref.PrefSet;
import com.example.nazemi.atiranhamrah.util.pref.SyncerPrefCat;
import com.example.nazemi.atiranhamrah.util.pref.WorkPrefCat;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;

public class PrefActivity extends AppCompatActivity {
    /**
     * Rebuilt on every loadPref; the getCats override reads this field at call time, so it returns
     * the newest list.
     */
    ArrayList<PrefCat> cats;
    PrefSet prefSet;
    private LinearLayout prefContainer;
    private View prefSetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs);
        loadPref();
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void loadPref() {
        cats = new ArrayList<>();
        cats.add(new SyncerPrefCat(App.getSetInfo(), this));
        cats.add(new ActivationPrefCat(App.getSetInfo(), this));
        cats.add(new WorkPrefCat(App.getSetInfo(), this));
        cats.add(new AccessPrefCat(App.getSetInfo(), this));
        cats.add(new LocationPrefCat(App.getSetInfo(), this));
        prefSet = new PrefSet(App.getSetInfo(), this, (Switch) findViewById(R.id.switch1), (Switch) findViewById(R.id.switch2), findViewById(R.id.accessContainer)) {
            @Override
            protected ArrayList<PrefCat> getCats() {
                return cats;
            }
        };
        prefContainer = (LinearLayout) findViewById(R.id.container);
        prefSetView = prefSet.getView();
        prefContainer.addView(prefSetView);
        // Fonts are applied after the view is added, so the newly created preference views receive
        // the typeface.
        FontManager.instance().setTypeface(prefContainer);
        // Called last, once the set's view is already in the activity's layout.
        prefSet.notifyActivityBinded();
    }

    public void reload() {
        // The old view is removed first so that a reload does not leave two preference sets
        // stacked in the container.
        prefContainer.removeView(prefSetView);
        loadPref();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
