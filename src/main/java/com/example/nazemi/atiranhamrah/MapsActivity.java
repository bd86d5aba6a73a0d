/*
 * Shows the user's customers as drawn bitmap markers on a Google map, and acts as the hub that
 * opens the app's other screens. onCreate wires the views and click handlers and fills the group
 * filter spinner. It also registers a DBFlow listener that redraws a customer's marker when that
 * row is updated, then runs checkSettings, which reads the company and its lines from SetInfo,
 * builds the drawer, and either warns that data is missing or goes on to the sync-age check and
 * line selection. Customers are loaded once the map is ready, by initCustomers or by showCustomers
 * for a group filter. Both replace the shared customers list and start a DrawMarkersTask, which
 * rebuilds every marker.
 */
package com.example.nazemi.atiranhamrah;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentActivity;

import com.example.nazemi.atiranhamrah.Activities.CustomersActivity;
import com.example.nazemi.atiranhamrah.Activities.MessagesActivity;
import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.Activities.PishDaryaftsActivity;
import com.example.nazemi.atiranhamrah.Activities.PrefActivity;
import com.example.nazemi.atiranhamrah.Activities.ProductActivity;
import com.example.nazemi.atiranhamrah.Activities.RahyabActivity;
import com.example.nazemi.atiranhamrah.Activities.VisitsActivity;
import com.example.nazemi.atiranhamrah.Activities.actssActivity;
import com.example.nazemi.atiranhamrah.Dialogs.AboutDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Dialogs.SupportDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import needle.Needle;

import org.joda.time.DateTime;

/**
 * getMapAsync in onCreate hands this activity to the map fragment, so onMapReady is the point from
 * which the map can be used.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs. initCustomers returns early while it is null, but
     * DrawMarkersTask and the model listener use it without a check.
     */
    private GoogleMap mMap;

    SupportMapFragment mapFragment;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout topLayout;
    private RelativeLayout bottomSheetCloseLayout;
    /**
     * Markers currently on the map, each tagged with its Customer. DrawMarkersTask empties and
     * refills this list, and the model listener swaps single entries, matched by getShmo.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Source for the markers, the search suggestions and the model listener. initCustomers and
     * showCustomers replace it as a whole, and DrawMarkersTask removes entries that have no
     * position from it.
     */
    private ArrayList<Customer> customers = new ArrayList<>();

    /**
     * Working list of showCustomers. After that method runs, customers refers to this same list
     * object.
     */
    List<Customer> cc = new ArrayList<>();
    /**
     * Groups read from the database with an extra first entry whose rdf is -1. Spinner positions
     * index this list and the name list built from it in the same order.
     */
    List<CustGrp> CustGrpList = new ArrayList<>();

    /**
     * Static so the static refresh methods can reach these fields. The two TextViews stay null
     * until onCreate assigns them, and both refresh methods do nothing while they are null.
     */
    private static DTOCompany theCompany;
    private static TextView locTime;
    private static TextView locChangeTime;
    TextView nameTextview;
    TextView vis;
    TextView pishDaryaftTxt;
    TextView tayidiyeTxt;
    TextView rahyabTxt;
    TextView besOrBed;
    TextView mosh;
    TextView mah;
    TextView bottomSheetmande;
    TextView lastUpdat;
    Button btnAmalkard;
    TextView newPishDaryaftBottomSheet;
    TextView newVisitBottomSheet;
    TextView enableOrDisable;
    LinearLayout pishDaryaftHolder;
    LinearLayout rahyabHolder;
    LinearLayout tayidiyeHolder;
    ImageView toolbarButton;
    TextView companyName;
    TextView visitedOrNot;
    ImageView filterImageView;
    Spinner sp;

    /**
     * No fraction digits, so the bottom-sheet balance is rounded to a whole number: 1234567.8 is
     * shown as 1,234,568 in a locale that groups with commas.
     */
    NumberFormat format;
    Currency currency;
    /**
     * Visitor ids whose customers are queried, matched against Customer_Table.VisRdf.
     * initCustomers and showCustomers both clear and rebuild it.
     */
    List<Integer> owners = new ArrayList<>();
    /**
     * Parallel to lineDataList: lineDataList[i] is the name of myLines.get(i). selectLine relies
     * on this to map a picked index back to a line.
     */
    private List<DTOLine> myLines;

    /**
     * Only checkSettings assigns it, and only when at least one line exists. selectLine therefore
     * treats null as "no lines to choose from".
     */
    private String[] lineDataList;

    /**
     * Assigned by initDrawer on each checkSettings call. onResume and the toolbar button use it
     * without a null check.
     */
    Drawer drawer;

    /**
     * Kept in a field so that onDestroy can unregister the same listener instance that onCreate
     * registers.
     */
    private DirectModelNotifier.ModelChangedListener<Customer> modelChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        vis = (TextView) findViewById(R.id.visitsTextview);
        pishDaryaftTxt = (TextView) findViewById(R.id.pishDaryaftTextview);
        tayidiyeTxt = (TextView) findViewById(R.id.tayidiyeTextview);
        rahyabTxt = (TextView) findViewById(R.id.rahyabTextview);
        pishDaryaftHolder = (LinearLayout) findViewById(R.id.pishDaryaftHolder);
        rahyabHolder = (LinearLayout) findViewById(R.id.rahyabHolder);
        tayidiyeHolder = (LinearLayout) findViewById(R.id.tayidiyeHolder);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);

        // Used by openBottmSheet. The currency instance created with it is not read anywhere in
        // this class.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");

        mosh = (TextView) findViewById(R.id.customersTextview);
        mah = (TextView) findViewById(R.id.productsTextView);
        locTime = (TextView) findViewById(R.id.locDate);
        locChangeTime = (TextView) findViewById(R.id.locChangeDate);


        // Applies the app font to the views inflated so far. The drawer and spinner rows are
        // created later and get the font separately, in initDrawer and MySpinnerAdapter.
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        newVisitBottomSheet = (TextView) findViewById(R.id.newVisitBottomSheet);
        newPishDaryaftBottomSheet = (TextView) findViewById(R.id.newPishDaryaftBottomSheet);

        // onMapReady runs later. Until then mMap is null, so the initCustomers call further down
        // returns early and customers are loaded from onMapReady instead.
        mapFragment.getMapAsync(this);
        btnAmalkard = (Button) findViewById(R.id.btnAmalkard);
        // The sheet starts hidden. openBottmSheet expands it and onOutBottomSheetClick hides it
        // again, together with the close layer.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        bottomSheetCloseLayout = (RelativeLayout) findViewById(R.id.bottomSheetCloseLayout);
        nameTextview = (TextView) findViewById(R.id.nameTextview);
        bottomSheetmande = (TextView) findViewById(R.id.bottomSheetmande);
        lastUpdat = (TextView) findViewById(R.id.lastUpdate);
        besOrBed = (TextView) findViewById(R.id.besOrbed);
        enableOrDisable = (TextView) findViewById(R.id.enableOrDisable);
        visitedOrNot = (TextView) findViewById(R.id.visitedOrNot);

        filterImageView = (ImageView) findViewById(R.id.filterImageView);
        filterImageView.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_filter_list)
                .color(Color.GRAY)
                .sizeDp(24));
        companyName = (TextView) findViewById(R.id.companyName);
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine();
            }
        });
        mosh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomersClick(v);
            }
        });
        bottomSheetCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutBottomSheetClick(v);
            }
        });
        rahyabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRahyabClick(v);
            }
        });
        tayidiyeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTayidiyeClick(v);
            }
        });
        pishDaryaftTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPishDaryaftsClick(v);
            }
        });
        vis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVisitsClick(v);
            }
        });
        mah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductsClick(v);
            }
        });
        // Each section becomes visible only when its SetInfo access flag is set. Nothing in this
        // class hides them again.
        SetInfo setInfo = App.getSetInfo();
        if (setInfo.hasAccessPishDaryaft) {
            pishDaryaftHolder.setVisibility(View.VISIBLE);
        }
        if (setInfo.hasAccessRahyab) {
            rahyabHolder.setVisibility(View.VISIBLE);
        }
        if (setInfo.hasAccessPishFactor) {
            tayidiyeHolder.setVisibility(View.VISIBLE);
        }

        // The extra entry is inserted at index 0, so the spinner's first choice shows every
        // customer. MyOnItemSelectedListener recognises that entry by its name, not by its -1 rdf.
        CustGrpList = SQLite.select().from(CustGrp.class).queryList();
        CustGrp allGroup = new CustGrp();
        allGroup.setGroupName("همه");
        allGroup.setGroupRdf(-1);
        CustGrpList.add(0, allGroup);
        List<String> custGroupList = new ArrayList<>();
        for (int i = 0; i < CustGrpList.size(); i++)
            custGroupList.add(CustGrpList.get(i).getGroupName());
        sp = (Spinner) findViewById(R.id.filterSpinner);
        sp.setVisibility(View.INVISIBLE);
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, custGroupList);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sp.setAdapter(adapter);
        sp.setVisibility(View.VISIBLE);
        sp.setOnItemSelectedListener(new MyOnItemSelectedListener());
        ViewGroup.LayoutParams params = sp.getLayoutParams();
        params.width = params.width - 10;
        sp.setLayoutParams(params);

        // Gives the GpsChecker singleton this activity. onDestroy sets it back to null.
        GpsChecker.instance(this).setActivity(this);

        // Reacts only to UPDATE actions on Customer rows; inserts, deletes and table-level changes
        // are ignored. For each in-memory customer with the same shmo, the entry is replaced and
        // its marker is rebuilt. If the updated row is not in customers, nothing changes.
        modelChangedListener = new DirectModelNotifier.ModelChangedListener<Customer>() {
            @Override
            public void onModelChanged(final Customer customer, BaseModel.Action action) {

                if (action == BaseModel.Action.UPDATE) {
                    for (int i = 0; i < customers.size(); i++)
                        if (customer.getShmo() == customers.get(i).getShmo()) {
                            // Replacing the list entry keeps the search and marker clicks in step
                            // with the saved row, even before the marker is redrawn.
                            customers.set(i, customer);
                            // Marker work is posted to the main thread because Google Map objects
                            // must be changed there, and model notifications can arrive from
                            // another thread.
                            Needle.onMainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // replace the old marker of this customer with a fresh one
                                    for (int j = 0; j < markers.size(); j++)
                                        if (((Customer) markers.get(j).getTag()).getShmo() == customer.getShmo()) {
                                            // Only the first marker whose tagged customer has this
                                            // shmo is removed. The break stops the scan, since the
                                            // list changes size here.
                                            Marker m = markers.remove(j);
                                            m.remove();
                                            break;
                                        }
                                    // The new marker is drawn from the updated customer, so a
                                    // changed balance, label or position shows at once. It is
                                    // tagged like the markers DrawMarkersTask adds, so clicks on
                                    // it open the bottom sheet.
                                    Marker m = mMap.addMarker(new MarkerOptions()
                                            .position(customer.getPosition())
                                            .icon(BitmapDescriptorFactory.fromBitmap(createBitmap(customer))));
                                    m.setTag(customer);
                                    markers.add(m);
                                }
                            });
                        }
                }
            }

            @Override
            public void onTableChanged(Class<?> tableChanged, BaseModel.Action action) {

            }
        };

        // Configures DBFlow with DirectModelNotifier. Registering the listener on the next line
        // only has an effect when saves go through this notifier.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .modelNotifier(DirectModelNotifier.get())
                        .build())
                .build());
        DirectModelNotifier.get().registerForModelChanges(Customer.class, modelChangedListener);

        // Returns at once when the map is not ready yet. onMapReady calls it again.
        initCustomers();
        App.checkOnReadMessages(this);

        //tell the user when the app has no synced data yet, otherwise check the last sync time
        checkSettings(new Updatable() {
            @Override
            public void onUpdate(Object data) {
                // Runs only on the success path of checkSettings, and only if the activity was
                // started with the AlreadySynced extra. The value "No" shows the no-data prompt;
                // any other value goes to checkLastSync. Without the extra, neither runs, so
                // selectLine is not called from here.
                if (getIntent().hasExtra("AlreadySynced")) {
                    if (getIntent().getSerializableExtra("AlreadySynced").equals("No")) {
                        // Storing today's day-of-year makes checkLastSync skip its reminder for
                        // the rest of the day, because it compares lastNotifyDay with the same
                        // field. For example, February 1 is day 32.
                        DateTime d = new DateTime();
                        int toDay = d.getDayOfYear();
                        //save today for next notify
                        App.sp.edit().putInt("lastNotifyDay", toDay).commit();

                        final MyAppDialog dialog = new MyAppDialog(MapsActivity.this)
                                .setMyTitle("اطلاعاتی در برنامه وجود ندارد!")
                                .setText("لطفا برای گرفتن اطلاعات از سرور به بخش تنظیمات مراجعه کنید");
                        dialog.setPosotive(" به صفحه تنظیمات برو", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                // Request code 87 makes onActivityResult reload customers,
                                // settings and the line choice when the settings screen returns
                                // RESULT_OK.
                                startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegative("بعدا انجام می دهم", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                // Dismissing the prompt still lets the user pick a default line.
                                dialog.dismiss();
                                selectLine();
                            }
                        });
                        dialog.show();
                    } else {
                        // This path ends in selectLine, either directly or after the reminder
                        // dialog is declined.
                        checkLastSync();
                    }
                }
            }
        });
        // Shows the stored time of the last location report, or a placeholder when none is stored.
        // It is coloured red because isSent is false.
        refreshLocTime(false, false);

        // Failures of the activation check are ignored. The update check runs only after a
        // successful result.
        ServerMethods.checkActivation(this, new OnServerResult<Boolean>() {
            @Override
            public void onResult(AtiranResult<Boolean> data) {
                ServerMethods.checkUpdate(MapsActivity.this);
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs, Context context) {
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
            }
        });
    }

    /**
     * Lets the user choose the active line. It returns silently with no line list and sets the
     * only line without asking when there is just one. With two lines A (ID 5) and B (ID 7),
     * picking index 1 stores "7" and sets the title to the company name, " - ", then B.
     */
    private void selectLine() {
        // logTest writes these diagnostics through App.writeToFile under the name "test".
        logTest("is LineDataList null? " + ((lineDataList == null) ? "yes" : "No, Size is: " + lineDataList.length));
        logTest("is myLines null? " + ((myLines != null) ? "No, Size is: " + myLines.size() : "yes"));

        if (lineDataList == null)
            return;
        // Since checkSettings only builds the array for a non-empty line list, a non-null array
        // shorter than 2 holds exactly one line.
        if (lineDataList.length < 2) {
            App.getSetInfo().set_ActiveLine(myLines.get(0).LineID + "");
            return;
        }
        MyAppDialog.showListAlert(this, "انتخاب لاین پیشفرض", lineDataList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = "";
                // When no company is loaded, the title is just the line name.
                if (theCompany != null) name = theCompany.getName() + " - ";
                name = name + myLines.get(which).Name;
                App.getSetInfo().set_ActiveLine(myLines.get(which).LineID + "");
                companyName.setText(name);
                dialog.dismiss();
            }
        }, false);
    }

    private void checkDrawOverApps() {
    }

    /**
     * Reads the company and lines from SetInfo. On success it fills lineDataList, sets the title,
     * builds the drawer and then runs the callback. Otherwise it builds the drawer and shows a
     * dialog whose title says which part is missing. The callback runs only on the success path,
     * and initDrawer runs on both paths, so drawer is never left null for onResume.
     */
    private void checkSettings(Updatable callback) {
        theCompany = App.getSetInfo().getCompany();
        String title;
        // The two titles tell apart a missing company from a company that has no lines.
        if (theCompany != null) {
            myLines = App.getSetInfo().getMyLines();
            if (myLines != null && myLines.size() > 0) {
                lineDataList = new String[myLines.size()];
                for (int i = 0; i < myLines.size(); i++)
                    lineDataList[i] = myLines.get(i).Name;

                String cmpName = theCompany.getName();
                String linename = "";

                DTOLine line = App.getSetInfo().getMyLine();
                MyVisitor visitor = App.getSetInfo().getMyVisitor();

                if (line != null) {
                    linename = "  -  " + line.Name;
                }
                // Writes the visitor's name and phone onto theCompany, which initDrawer then reads
                // for the drawer header.
                if (visitor != null) {
                    theCompany.VisName = visitor.VisName;
                    theCompany.VisCell = visitor.VisCell;
                }

                // For example, company "X" with active line "L1" gives "X  -  L1"; with no active
                // line the title is just "X".
                companyName.setText(cmpName + linename);

                initDrawer();
                logUser();
                if (callback != null) callback.onUpdate(null);
                return;
            } else
                title = "لاین فعالی وجود ندارد!";
        } else
            title = "اطلاعات پایه دریافت نشده!";
        // Built before the dialog so the toolbar button and onResume's drawer.deselect work even
        // without settings.
        initDrawer();
        final MyAppDialog dialog = new MyAppDialog(this)
                .setMyTitle(title)
                .setText("لطفا برای گرفتن اطلاعات از سرور به صفحه تنظیمات مراجعه کنید و همگام سازی تنظیمات را انجام دهید.");
        dialog.setPosotive(" به صفحه تنظیمات برو", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                dialog.dismiss();
            }
        });
        // No negative action is set, and back presses or outside touches do not cancel it, so the
        // settings button is the way on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void logUser() {
    }

    /**
     * Uses only cached fixes and never requests a new one. It prefers the GPS provider's last fix,
     * falls back to the passive provider's, and returns null when neither has one or no
     * LocationManager exists. Calling it without a location permission throws SecurityException,
     * so onMapReady calls it only after its permission check.
     */
    public Location getLocation() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc != null)
                return loc;
            loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            return loc;
        }
        return null;
    }

    /**
     * Reminds the user to sync at most once per day-of-year, and only when MaxAllowedSyncDays is
     * positive and the last sync is older than that many days. With the default of 0 the check is
     * off. Every path except the reminder's settings button ends in selectLine.
     */
    private void checkLastSync() {
        int MaxAllowedSyncDays = App.sp.getInt("MaxAllowedSyncDays", 0);
        // Long literals keep the product from overflowing int. For 25 days the value is
        // 2,160,000,000 ms, which is more than Integer.MAX_VALUE. For 2 days allowDiff is
        // 172,800,000 ms, so a sync three days old triggers the reminder.
        long allowDiff = 1000l * 60l * 60l * 24l * MaxAllowedSyncDays;
        long lastSync = Syncer.getSyncTime();
        long now = System.currentTimeMillis();
        int lastDay = App.sp.getInt("lastNotifyDay", 0);
        DateTime d = new DateTime();
        int toDay = d.getDayOfYear();

        if (lastDay != toDay && MaxAllowedSyncDays > 0 && lastSync + allowDiff < now) {
            String msg;
            // A sync time of 0 means no sync has been recorded, which gets a different message
            // from a sync that is too old.
            if (lastSync == 0)
                msg = "همگام سازی اطلاعات انجام نشده.";
            else
                msg = "بیش از یک روز از آخرین همگام سازی گذشته.";

            final MyAppDialog myDialog = new MyAppDialog(this);
            myDialog.setMyTitle("همگام سازی")
                    .setText(msg + "\n" +
                            "لطفا به صفحه تنظیمات مراجعه کنید.")
                    .setPosotive("تنظیمات", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, Activity activity) {
                            // Uses startActivity, not startActivityForResult, so coming back from
                            // settings here does not trigger the reload in onActivityResult.
                            startActivity(new Intent(MapsActivity.this, PrefActivity.class));
                            myDialog.dismiss();
                        }
                    }).setNegative("بیخیال", new MyDialogOnClickListener() {
                @Override
                public void onClick(Dialog dialog, Activity activity) {
                    dialog.dismiss();
                    selectLine();
                }
            }).show();
            // Stored as soon as the reminder is shown, whichever button the user then picks.
            App.sp.edit().putInt("lastNotifyDay", toDay).commit();

        } else
            selectLine();
    }

    /**
     * Static so other classes can update the label when a location is reported. With refreshNow
     * false it shows the stored time or a placeholder. With refreshNow true it stores the current
     * time under lastLocTime and shows it. isSent picks black for sent and red for not sent. Any
     * exception is printed and swallowed.
     */
    public static void refreshLocTime(boolean refreshNow, boolean isSent) {
        String lastTime = App.sp.getString("lastLocTime", null);
        try {
            if (locTime != null) {
                if (!refreshNow) {
                    if (lastTime != null)
                        locTime.setText(lastTime);
                    else
                        locTime.setText("هرگز");
                } else {
                    // Fields are not zero-padded, so 9:05:03 is stored and shown as "9:5:3".
                    DateTime dateTime = new DateTime(System.currentTimeMillis());
                    String now = dateTime.getHourOfDay() + ":" + dateTime.getMinuteOfHour() + ":" + dateTime.getSecondOfMinute();
                    App.sp.edit().putString("lastLocTime", now).commit();
                    locTime.setText(now);
                }
                if (isSent)
                    locTime.setTextColor(Color.BLACK);
                else
                    locTime.setTextColor(Color.RED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same unpadded h:m:s format as refreshLocTime, but the time is only shown, not
     * stored.
     */
    public static void refreshLocChangeTime() {
        try {
            if (locChangeTime != null) {
                DateTime dateTime = new DateTime(System.currentTimeMillis());
                String now = dateTime.getHourOfDay() + ":" + dateTime.getMinuteOfHour() + ":" + dateTime.getSecondOfMinute();
                locChangeTime.setText(now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the drawer. This runs on every checkSettings call, so a new drawer replaces the one
     * held in the drawer field each time.
     */
    private void initDrawer() {
        toolbarButton = (ImageView) findViewById(R.id.toolbarButton);
        // Placeholder header text, used when no company is loaded or the visitor fields are null.
        String visName = "نام ویزیتور";
        String visCell = "";
        if (theCompany != null) {
            if (theCompany.VisName != null) visName = theCompany.VisName;
            if (theCompany.VisCell != null) visCell = theCompany.VisCell;
        }
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTextColorRes(R.color.md_white_1000)
                .withHeaderBackground(R.color.colorPrimary)
                .addProfiles(
                        new ProfileDrawerItem().withName(visName).withEmail(visCell)
                                .withIcon(getResources().getDrawable(R.drawable.person))
                )
                .withSelectionListEnabledForSingleProfile(false)
                .build();

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withStickyFooter(R.layout.menu_footer)
                .withStickyFooterDivider(false)
                .withStickyFooterShadow(false)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("تنظیمات").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_settings),
                        new PrimaryDrawerItem().withName("پیام ها").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_message),
                        new PrimaryDrawerItem().withName("راهنما").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_help),
                        new PrimaryDrawerItem().withName("ارتباط پشتیبانی").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_call),
                        new PrimaryDrawerItem().withName("درباره ما").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_warning),
                        new PrimaryDrawerItem().withName("خروج").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_exit_to_app)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Cases 1 to 6 match the six items in the order they are added. Case 3
                        // does nothing, and cases 1 and 2 use request code 87 so a RESULT_OK
                        // reloads the map.
                        switch (position) {
                            case 1:
                                startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                                break;
                            case 2:
                                startActivityForResult(new Intent(MapsActivity.this, MessagesActivity.class), 87);
                                break;
                            case 3:
                                break;
                            case 4:
                                new SupportDialog(MapsActivity.this).show();
                                break;
                            case 5:
                                new AboutDialog(MapsActivity.this).show();
                                break;
                            case 6:
                                finish();
                                break;
                        }
                        return false;
                    }
                })
                .build();
        // Toggles the drawer. The listener reads the field, so it always acts on the newest
        // drawer.
        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen())
                    drawer.closeDrawer();
                else
                    drawer.openDrawer();
            }
        });
        // The footer and header are inflated by the drawer library, so they get the app font only
        // after build.
        FontManager.instance().setTypeface(drawer.getFooter());
        FontManager.instance().setTypeface(drawer.getHeader());
    }

    /**
     * Clears any highlighted drawer item, so none shows as selected after returning from a screen
     * opened from the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkDrawOverApps();
        // drawer is only assigned inside checkSettings, which onCreate always calls, so it is set
        // before the first onResume.
        drawer.deselect();
    }

    /**
     * Fills the bottom sheet for the clicked marker's customer. The three action buttons get new
     * listeners each time, so they always act on the customer opened last.
     */
    private void openBottmSheet(final Customer customer) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetCloseLayout.setVisibility(View.VISIBLE);

        // A balance of zero or more is labelled as debtor in red, and a negative one as creditor
        // in green. The amount is shown without its sign: -250000 shows the creditor label and
        // 250,000.
        if (customer.getMan() >= 0) {
            besOrBed.setBackgroundColor(Color.parseColor("#f44436"));
            besOrBed.setText("بدهکار");
        } else {
            besOrBed.setBackgroundColor(Color.parseColor("#00c854"));
            besOrBed.setText("ّبستانکار");
        }

        // The visit badge shows only when the customer has a visit label; otherwise it is removed
        // from the layout.
        String visitLabel = customer.getVisitLabel();
        if (visitLabel != null) {
            visitedOrNot.setBackgroundColor(Color.parseColor("#0091EA"));
            visitedOrNot.setVisibility(View.VISIBLE);
        } else
            visitedOrNot.setVisibility(View.GONE);

        enableOrDisable.setText(customer.getFactorLabel());
        enableOrDisable.setBackgroundResource(customer.getFactorLabelColor());

        nameTextview.setText(customer.getMoname());
        // Math.abs drops the sign, because the debtor or creditor label already carries it.
        bottomSheetmande.setText("" + format.format(Math.abs(customer.getMan())));
        lastUpdat.setText(customer.getLastUpdate());

        btnAmalkard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, actssActivity.class);
                // The customer's shmo travels as the intent type, as a string, with the name as an
                // extra.
                intent.setType("" + customer.getShmo());
                intent.putExtra("custName", customer.getMoname());
                startActivity(intent);
            }
        });
        newVisitBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customers without a position are blocked only when the NewVis4NoLoc preference
                // is false. The default of true lets the visit go ahead.
                if (!customer.hasPosition() && !App.sp.getBoolean("NewVis4NoLoc", true)) {
                    Toast.makeText(MapsActivity.this, "ثبت ویزیت جدید برای مشتریانی که موقعیت مکانی آن ها ثبت نشده امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The distance check runs only for customers with a position and when
                // VisitRangeLimit is positive; the default of 0 turns it off. With a limit of 200,
                // a distance of 350.4 m shows the toast and stops, while 150 m goes ahead.
                int visitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);
                if (customer.hasPosition() && visitRangeLimit > 0) {
                    Location customerLoc = new Location("");
                    customerLoc.setLatitude(customer.getLatitude());
                    customerLoc.setLongitude(customer.getLongitude());

                    AtiranLocation atiranLocation = App.getAtiranLocation(MapsActivity.this);

                    Location myLoc = new Location("");
                    myLoc.setLatitude(atiranLocation.getLatitude());
                    myLoc.setLongitude(atiranLocation.getLongitude());

                    // Straight-line distance in metres between the customer and the location
                    // returned by App.getAtiranLocation.
                    float distanceInMeters = customerLoc.distanceTo(myLoc);
                    if (visitRangeLimit < distanceInMeters) {
                        Toast.makeText(MapsActivity.this, "ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The intent type carries a mode string, and the customer itself goes as an extra.
                Intent intent = new Intent(MapsActivity.this, NewVisitActivity.class);
                intent.setType("StartVisWithinCustomers");
                intent.putExtra("Customer", customer);
                startActivity(intent);
            }
        });
        // Only shown when access is granted, but the click listener below is attached either way.
        SetInfo setInfo = App.getSetInfo();
        if (setInfo.hasAccessPishDaryaft) {
            newPishDaryaftBottomSheet.setVisibility(View.VISIBLE);
        }

        newPishDaryaftBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, NewPishDaryaftActivity.class);
                intent.putExtra("Customer", customer);
                startActivity(intent);
            }
        });
    }

    /**
     * If neither location permission is granted, it returns before enabling my-location or loading
     * customers. onRequestPermissionsResult calls it again once the permission is granted.
     * Otherwise it centres the camera at zoom 15 on the last known location, or on fixed default
     * coordinates when there is none.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Either permission is enough; the method returns only when both are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);

        Location me = getLocation();
        if (me != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(me.getLatitude(),
                    me.getLongitude()), 15));
        else
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.38, 59.56), 15));

        // move the my-location button to the bottom right corner
        View locationButton = mapFragment.getView().findViewById(2);
        // The cast assumes the button's parent is a RelativeLayout. The top alignment is cleared
        // so the bottom rule can take effect.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Leaves 8 dp at the right and 66 dp at the bottom, measured from the fragment's edges.
        rlp.setMargins(0, 0, App.dpToPx(8), App.dpToPx(66));

        initCustomers();
    }

    /**
     * Loads customers whose VisRdf is in owners asynchronously, then starts a DrawMarkersTask and
     * attaches marker-click and search handlers that read the customers field. It does nothing
     * until the map exists, so both onCreate and onMapReady call it.
     */
    private void initCustomers() {
        if (mMap == null)
            return;
        SetInfo setInfo = App.getSetInfo();
        if (owners != null)
            owners.clear();
        // The owner number is dash-separated: "3-7-12" becomes [3, 7, 12]. A part that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        if (setInfo != null) {
            if (!App.isEmpty(setInfo.get_ownerNum())) {
                String[] ownersStr = setInfo.get_ownerNum().split("-");
                for (int i = 0; i < ownersStr.length; i++)
                    owners.add(Integer.valueOf(ownersStr[i]));
            }
        } else if (App.isEmpty(setInfo.get_carrierNum()))
            owners.add(1);
        else
            owners.add(Integer.valueOf(setInfo.get_carrierNum()));


        SQLite.select().from(Customer.class)
                .where(Customer_Table.VisRdf.in((owners)))
                .async()
                .queryListResultCallback(new QueryTransaction.QueryResultListCallback<Customer>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction,
                                                  List<Customer> tResult) {
                        // The cast assumes DBFlow returned an ArrayList.
                        customers = (ArrayList<Customer>) tResult;

                        DrawMarkersTask drawMarkersTask = new DrawMarkersTask();
                        drawMarkersTask.execute();

                        // Centres the camera on the marker and opens the sheet for its tagged
                        // customer. Returning true consumes the click, so the map's own default
                        // marker handling does not run.
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            public boolean onMarkerClick(Marker marker) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                                openBottmSheet((Customer) marker.getTag());
                                return true;
                            }
                        });

                        // Suggestions come from an in-memory MatrixCursor whose _id column holds
                        // the customer's shmo, which onSuggestionClick reads back.
                        final SearchView searchView = (SearchView) findViewById(R.id.searchView);
                        final SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(MapsActivity.this
                                , android.R.layout.simple_list_item_1, new MatrixCursor(new String[]{"_id", "Moname"})
                                , new String[]{"_id", "Moname"}, new int[]{0, android.R.id.text1}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                        searchView.setSuggestionsAdapter(simpleCursorAdapter);
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                // The text is normalised with App.replaceChars, then each
                                // keystroke rebuilds the cursor from the whole customers list by
                                // substring match. Empty text matches every customer, because
                                // contains("") is always true.
                                newText = App.replaceChars(newText);
                                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "Moname"});
                                for (int i = 0; i < customers.size(); i++) {
                                    if (customers.get(i).getMoname().contains(newText)) {
                                        cursor.addRow(new Object[]{
                                                customers.get(i).getShmo(),
                                                customers.get(i).getMoname(),
                                        });
                                    }
                                }
                                // changeCursor closes the previous cursor, so one cursor is kept
                                // per query.
                                simpleCursorAdapter.changeCursor(cursor);
                                return true;
                            }
                        });
                        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                            @Override
                            public boolean onSuggestionSelect(int position) {
                                Toast.makeText(MapsActivity.this, "select : " + position, Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onSuggestionClick(int position) {
                                // The item is the cursor moved to the clicked row, and column 0 is
                                // the shmo. The camera zooms to 15.5 on the first customer with
                                // that shmo; with no match the camera stays put. Returning false
                                // keeps SearchView's default suggestion handling.
                                int id = ((MatrixCursor) simpleCursorAdapter.getItem(position)).getInt(0);
                                for (int i = 0; i < customers.size(); i++) {
                                    if (customers.get(i).getShmo() == id) {
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customers.get(i).getPosition(), 15.5f));
                                        break;
                                    }
                                }
                                return false;
                            }
                        });
                    }
                })
                .execute();
    }

    public void onVisitsClick(View v) {
        Intent intent = new Intent(MapsActivity.this, VisitsActivity.class);
        startActivity(intent);
    }

    public void onPishDaryaftsClick(View v) {
        startActivity(new Intent(MapsActivity.this, PishDaryaftsActivity.class));
    }

    /**
     * This section only shows a short placeholder toast and opens no screen.
     */
    public void onTayidiyeClick(View v) {
        Toast.makeText(this, "به زودی", Toast.LENGTH_SHORT).show();
    }

    public void onRahyabClick(View v) {
        startActivity(new Intent(MapsActivity.this, RahyabActivity.class));
    }

    /**
     * The type string sets the mode in which ProductActivity is opened.
     */
    public void onProductsClick(View v) {
        Intent intent = new Intent(MapsActivity.this, ProductActivity.class);
        intent.setType("show");
        startActivity(intent);
    }

    /**
     * Request code 87 makes a RESULT_OK from the customers screen reload the map and settings.
     */
    public void onCustomersClick(View v) {
        startActivityForResult(new Intent(MapsActivity.this, CustomersActivity.class), 87);
    }

    /**
     * Hides both the sheet and the layer behind it whose click closes the sheet.
     */
    public void onOutBottomSheetClick(View v) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetCloseLayout.setVisibility(View.GONE);
    }

    /**
     * Draws a 160 by 80 dp marker image. A background drawable is scaled to fill it, the name is
     * right-aligned on the top row at 16 sp, and the balance without its sign is drawn in gray at
     * 8 sp on the left of the second row. Badges run right to left on that row: debt status, an
     * optional visit label, then the factor label. It is called from DrawMarkersTask's background
     * thread and from the model listener.
     */
    private Bitmap createBitmap(Customer customer) {
        String name = customer.getMoname();
        boolean active = customer.Active;

        double mande = Math.abs(customer.getMan());

        // Sizes come from App.dpToPx, so the bitmap and its margins scale with screen density.
        final int w = App.dpToPx(160);
        final int h = App.dpToPx(80);
        final int margin = App.dpToPx(10);
        final int padding = App.dpToPx(4);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The resource is decoded again for every marker, then scaled to the full bitmap size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dialog_center);
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        paint.setTypeface(FontManager.instance().getTypeface());
        paint.setColor(Color.BLACK);
        paint.setTextSize(App.convertSpToPixels(16));
        Rect bounds = new Rect();
        paint.getTextBounds(name, 0, name.length(), bounds);
        // The name's right edge sits margin pixels from the right of the bitmap. A name wider than
        // the bitmap starts left of 0 and is cut off.
        canvas.drawText(name, w - bounds.width() - margin, margin + bounds.height() / 2, paint);

        // Baseline reference for the second row, which every badge and the balance are placed
        // from.
        int topText = bounds.height() / 2 + margin;

        // A fresh default NumberFormat is used here, not the format field, so fraction digits can
        // appear: 1234.5 gives 1,234.5.
        String price = "" + NumberFormat.getInstance().format(mande);

        paint.setTextSize(App.convertSpToPixels(8));
        paint.getTextBounds(price, 0, price.length(), bounds);
        paint.setColor(Color.GRAY);
        canvas.drawText(price, margin, topText + margin + bounds.height() + padding, paint);

        paint.setTextSize(App.convertSpToPixels(10));
        paint.setColor(Color.WHITE);
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        String status;
        // Same sign rule as openBottmSheet: zero counts as debtor.
        if (customer.getMan() >= 0) {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myRed));
            status = "بدهکار";
        } else {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myGreen));
            status = "بستانکار";
        }
        paint.getTextBounds(status, 0, status.length(), bounds);
        // The badge rectangle extends padding pixels past the text on each side, and its right
        // edge is margin pixels from the bitmap edge.
        canvas.drawRect(w - margin - bounds.width() - padding, topText + margin + padding
                , w - margin + padding, topText + bounds.height() + margin + margin, rectPaint);
        canvas.drawText(status, w - margin - bounds.width(), topText + margin + bounds.height() + padding, paint);

        // right is the shift to the left for the next badge: the width of the previous text plus
        // the margin. If the status text is 30 px wide, the next badge ends at w - margin - (30 +
        // margin).
        int right = bounds.width() + margin;
        String visitLabel = customer.getVisitLabelShort();

        // A visit label adds a badge and moves the factor badge further left. Without one, the
        // factor badge sits directly left of the status badge.
        if (visitLabel != null) {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myBlue));
            status = visitLabel;
            paint.getTextBounds(status, 0, status.length(), bounds);
            canvas.drawRect(w - margin - bounds.width() - padding - right, topText + margin + padding
                    , w - margin + padding - right, topText + bounds.height() + margin + margin, rectPaint);
            canvas.drawText(status, w - margin - bounds.width() - right, topText + margin + bounds.height() + padding, paint);
            right += bounds.width() + margin;
        }

        // The factor badge uses the same colour resource the bottom sheet uses as its background.
        rectPaint.setColor(ContextCompat.getColor(this, customer.getFactorLabelColor()));
        status = customer.getFactorLabelShort();
        paint.getTextBounds(status, 0, status.length(), bounds);
        canvas.drawRect(w - margin - bounds.width() - padding - right, topText + margin + padding
                , w - margin + padding - right, topText + bounds.height() + margin + margin, rectPaint);
        canvas.drawText(status, w - margin - bounds.width() - right, topText + margin + bounds.height() + padding, paint);

        return bmp;
    }

    /**
     * Asks before exiting. Yes finishes every activity of this task affinity and then this one; No
     * passes no listener.
     */
    @Override
    public void onBackPressed() {
        final MyAppDialog dialog = new MyAppDialog(this).setMyTitle("خروج از برنامه").setText("آیامیخواهید از برنامه خارج شوید؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
                // finishAffinity ends every activity below this one in the task as well, not just
                // the map.
                ActivityCompat.finishAffinity(MapsActivity.this);
                finish();
            }
        });
        dialog.setNegative("خیر", null);
        dialog.show();
    }

    /**
     * Clears the activity held by the GpsChecker singleton and removes the model listener
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        GpsChecker.instance(App.context).setActivity(null);

        // Without this, later Customer updates would still call into this destroyed activity and
        // its map.
        DirectModelNotifier.get().unregisterForModelChanges(Customer.class, modelChangedListener);

        super.onDestroy();
    }

    /**
     * Code 8325 restarts GPS tracking whatever the result code. Code 87 with RESULT_OK reloads
     * customers and re-reads settings, with a null callback so no sync prompt appears. It then
     * offers the line choice, which shows a dialog only when there are two or more lines.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8325)
            GpsChecker.instance(MapsActivity.this).restart();
        else if (resultCode == RESULT_OK && requestCode == 87) {
            initCustomers();
            checkSettings(null);
            selectLine();
        }
    }

    /**
     * GpsChecker asks for the location permission with 8325; once granted, tracking restarts and
     * the map shows the customers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for 8325 is acted on here. Denials and other request codes only reach the
        // superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8325 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GpsChecker.instance(MapsActivity.this).restart();
            // Re-running onMapReady enables my-location, moves the camera and loads customers. If
            // the map is not ready yet, the later onMapReady call passes its permission check by
            // itself.
            if (mMap != null)
                onMapReady(mMap);
        }
    }

    /**
     * Diagnostic output goes to App.writeToFile under the name "test".
     */
    private void logTest(String message) {
        App.writeToFile(message, "test");
    }

    /**
     * Opens the spinner's dropdown and installs a fresh listener, whose currentFilter starts again
     * at "all".
     */
    public void filterIcon(View view) {
        sp.performClick();
        sp.setOnItemSelectedListener(new MyOnItemSelectedListener());
    }

    /**
     * Turns a spinner choice into a showCustomers call: the first, all-customers entry is
     * recognised by its label, and any other entry is turned into a group rdf through a lookup by
     * name.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        String currentFilter = "all";

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Matching is by label text, so the synthetic entry's -1 rdf is never used.
            if (parent.getItemAtPosition(pos).toString().equals("همه")) {
                currentFilter = "all";
                showCustomers("all");
            } else {
                String grpname = parent.getItemAtPosition(pos).toString();
                // Looks the group up by name, so when two groups share a name the first one found
                // wins, and an unknown name gives 0.
                int groupRdf = getRdf(grpname);
                currentFilter = String.valueOf(groupRdf);
                showCustomers(String.valueOf(groupRdf));
            }

        }

        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Returns the GroupRdf of the first CustGrp row with exactly this name, or 0 when none
     * matches. The query runs synchronously on the calling thread.
     */
    public int getRdf(String gname) {
        List<CustGrp> groups = SQLite.select().from(CustGrp.class)
                .where(CustGrp_Table.GroupName.eq(gname))
                .queryList();
        // With a result of 0, showCustomers keeps only customers whose GroupRdf is 0.
        if (groups.size() != 0) {
            return groups.get(0).GroupRdf;
        } else
            return 0;
    }

    /**
     * Reloads customers for a group filter and redraws the markers. owners is rebuilt as in
     * initCustomers, except that a null SetInfo falls back to owner 1. In the mode where
     * App.isRoozMasir is true, the owner condition is replaced by shmo > 0. The queries are
     * synchronous, so they run on the thread that made the spinner selection.
     */
    private void showCustomers(String filter) {
        SetInfo setInfo = App.getSetInfo();
        if (owners != null)
            owners.clear();
        // For example, "3-7" gives owners [3, 7]. An empty owner number leaves owners empty.
        if (setInfo != null) {
            if (!App.isEmpty(setInfo.get_ownerNum())) {
                String[] ownersStr = setInfo.get_ownerNum().split("-");
                for (int i = 0; i < ownersStr.length; i++)
                    owners.add(Integer.valueOf(ownersStr[i]));
            }
        } else {
            owners.add(1);
        }
        Where<Customer> select = SQLite.select().from(Customer.class)
                .where(Customer_Table.VisRdf.in((owners)));

        // This query replaces the owner-filtered one entirely, so owners has no effect in this
        // mode.
        if (App.isRoozMasir())
            select = SQLite.select().from(Customer.class)
                    .where(Customer_Table.Shmo.greaterThan(0));

        // The "all" case takes the query result as is, with no in-memory filtering.
        if (filter.equals("all"))
            cc = select.queryList();

        else {
            // After an earlier call, cc is the same list object as customers, so clearing it also
            // empties customers until the loop below refills it.
            if (cc != null)
                cc.clear();
            List<Customer> tmp = select.queryList();
            // The filter is the rdf as text: "12" keeps only customers whose GroupRdf is 12.
            int group = Integer.valueOf(filter);
            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i).GroupRdf == group) {
                    cc.add(tmp.get(i));
                }

            }
        }
        // The cast assumes cc is an ArrayList; both the DBFlow result and the initial field are
        // used that way.
        customers = (ArrayList<Customer>) cc;
        DrawMarkersTask drawMarkersTask = new DrawMarkersTask();
        drawMarkersTask.execute();

    }

    /**
     * Applies the app font to both the closed spinner view and each dropdown row. Both casts
     * assume the row layouts have a TextView as their root.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {
        private MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The app font is set again on every bind, because rows can be recycled through
            // convertView.
            TextView view = (TextView) super.getView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }
    }

    /**
     * The task currently drawing markers. onPreExecute cancels the previous one and puts itself
     * here.
     */
    private DrawMarkersTask drawing;

    /**
     * Clears the map on the main thread, builds the marker bitmaps in the background, and adds
     * each marker, tagged with its customer, as its progress is published. A newer task cancels
     * the one before it, whose late markers are dropped.
     */
    public class DrawMarkersTask extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            // cancel(false) does not interrupt the old task. It may keep making bitmaps, but its
            // onProgressUpdate returns early once it is cancelled.
            if (drawing != null)
                drawing.cancel(false);
            drawing = this;
            // mMap.clear removes every map object, including the markers added by the model
            // listener.
            mMap.clear();

            // i stays 0 because each removal shifts the next marker to index 0, so the loop runs
            // until the list is empty.
            if (markers != null && markers.size() > 0) {
                int i = 0;
                while (i < markers.size()) {
                    markers.get(i).remove();
                    markers.remove(i);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Walks the shared customers list in place. A customer with no position is removed and
            // i is stepped back, so the element that moves into its slot is not skipped: for [A
            // without position, B], A is removed, i goes to -1 then 0, and B is handled.
            for (int i = 0; i < customers.size(); i++) {
                if (customers.get(i).hasPosition())
                    try {
                        // Passes the options and the customer as two progress values, which
                        // onProgressUpdate reads back by index 0 and 1. Any exception while
                        // building a bitmap skips that customer without a marker.
                        publishProgress(new MarkerOptions()
                                .position(customers.get(i).getPosition())
                                .icon(BitmapDescriptorFactory.fromBitmap(createBitmap(customers.get(i)))), customers.get(i));
                    } catch (Exception e) {
                    }
                else {
                    // The removal also drops these customers from the search suggestions, which
                    // read the same list.
                    customers.remove(i);
                    i--;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... markerOptions) {
            // Progress still queued from a cancelled task is dropped, so only the newest task adds
            // markers.
            if (isCancelled())
                return;
            // The customer tag is what the marker-click handler and the model listener read back.
            Marker marker = mMap.addMarker((MarkerOptions) markerOptions[0]);
            marker.setTag(markerOptions[1]);
            markers.add(marker);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
