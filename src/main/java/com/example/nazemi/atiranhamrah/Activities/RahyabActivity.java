package com.example.nazemi.atiranhamrah.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.Service_Input.VisitorId;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.VisitorLocation;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AtiranDatePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor tracker. The first spinner entry shows the last (online) position of every visitor of
 * the active line; any other entry shows that visitor's positions on the chosen date.
 */
public class RahyabActivity extends AppCompatActivity {
    GoogleMap mMap;
    Spinner visitorSpinner;
    TextView dateTextView;
    TextView infoTextView;
    /**
     * Entry i of this list is spinner position i + 1, because position 0 is the all-visitors
     * entry.
     */
    List<MyVisitor> visitors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rahyab);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        visitorSpinner = (Spinner) findViewById(R.id.visitorSpinner);
        dateTextView = (TextView) findViewById(R.id.rahyabDate);
        infoTextView = (TextView) findViewById(R.id.rahyabInfo);

        // Both the spinner names and the position lookups come from this one list, so their order
        // must stay the same.
        visitors = App.getAllVisitorsOfActiveLine();
        List<String> names = new ArrayList<>();
        names.add("آخرین موقعیت همه ویزیتورها");
        for (MyVisitor visitor : visitors) {
            names.add(visitor.VisName);
        }
        ProductActivity.MySpinnerAdapter adapter = new ProductActivity.MySpinnerAdapter(this,
                R.layout.filter_custom_layout, names);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        visitorSpinner.setAdapter(adapter);
        // takes the first selection now, so the listener set below is not called for it
        visitorSpinner.setSelection(0, false);

        // Today is the default date. Only the single-visitor track reads it.
        dateTextView.setText(App.getJustIranianDate());
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtiranDatePicker.newInstance(dateTextView, true, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // showLocations reads the date back from dateTextView, not from these
                        // arguments.
                        showLocations();
                    }
                }).show(getFragmentManager(), "Datepickerdialog");
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.rahyabMap);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // The listener is attached only once mMap exists, because showLocations draws on
                // it.
                visitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        showLocations();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // This is the first load, for whatever entry is selected now. The listener was not
                // called for the initial selection.
                showLocations();
            }
        });
    }

    /**
     * Online positions (date = today) for the first entry, else the selected visitor's track on
     * the date shown.
     */
    public void showLocations() {
        int position = visitorSpinner.getSelectedItemPosition();
        // Each call opens its own wait dialog, and both callbacks dismiss it.
        final ProgressDialog p = MyAppDialog.showWaitProgress(this);
        OnServerResult<ArrayList<VisitorLocation>> onServerResult = new OnServerResult<ArrayList<VisitorLocation>>() {
            @Override
            public void onResult(AtiranResult<ArrayList<VisitorLocation>> data) {
                p.dismiss();
                // Old markers are removed even when the reply has nothing new to show.
                mMap.clear();
                if (data.Status != 1 || data.Result == null || data.Result.isEmpty()) {
                    infoTextView.setText("موقعیتی برای نمایش وجود ندارد");
                    return;
                }
                for (VisitorLocation location : data.Result) {
                    mMap.addMarker(new MarkerOptions().position(location.getPosition())
                            .title(getVisitorName(location.VisRdf) + " " + location.getFormattedTime()));
                }
                infoTextView.setText(data.Result.size() + " موقعیت");
                // The camera centres on the last location in the reply at zoom 13.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(data.Result.get(data.Result.size() - 1).getPosition(), 13));
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                p.dismiss();
                infoTextView.setText(getFailMessage(rs));
            }
        };

        // Position 0, or -1 when nothing is selected, asks for every visitor of the line.
        if (position <= 0) {
            List<VisitorId> visitorIds = new ArrayList<>();
            for (MyVisitor visitor : visitors) {
                VisitorId visitorId = new VisitorId(visitor.VisRdf);
                // Online positions always use today's date, whatever dateTextView shows.
                visitorId.setDT(App.getJustIranianDate());
                visitorIds.add(visitorId);
            }
            ServerMethods.Get_OnlineVisitorLocations(visitorIds, onServerResult);
        } else {
            // The spinner position minus one is the index into visitors.
            VisitorId visitorId = new VisitorId(visitors.get(position - 1).VisRdf);
            visitorId.setDT(dateTextView.getText().toString());
            ServerMethods.Get_OfflineVisitorLocations(visitorId, onServerResult);
        }
    }

    String getVisitorName(int visRdf) {
        for (MyVisitor visitor : visitors) {
            if (visitor.VisRdf == visRdf) {
                return visitor.VisName;
            }
        }
        // A visitor missing from the active line's list is labelled with its number.
        return "" + visRdf;
    }
}
