/*
 * Shows the locally stored customers in a list, narrowed by the visitor numbers in the app
 * settings, by a customer group picked in a spinner, and by text typed into a search box. onCreate
 * wires the views and the listeners. Each refresh path (spinner selection, search text change, and
 * the update button after a sync) builds a new CustomerAdapter from a DBFlow query and sets it on
 * the list. The owners list is filled by showCustomers and then reused by the search listener, so
 * showCustomers has to run first; onCreate calls it once. Tapping a row opens a side drawer whose
 * button hands that customer's number back to the caller, and a long press refreshes that one
 * customer from the server.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.nazemi.atiranhamrah.Adapters.CustomerAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.AddCustomerDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CustomersActivity extends AppCompatActivity {
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    Drawer drawer;
    TextView test;
    Toolbar toolbar;
    ListView listView;
    CustomerAdapter customerAdapter;
    View addCustomer;
    TableLayout t1;
    /**
     * Rows currently listed by showCustomers; the sync handler clears it before reloading.
     */
    List<Customer> cc = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    /**
     * Group rows from the database, with a synthetic entry at index 0, in the same order as the
     * spinner labels.
     */
    List<CustGrp> CustGrpList = new ArrayList<>();
    TextView custNum;
    Context mContext;
    Spinner sp;
    SearchView searchView;
    Dialog dialog;
    /**
     * Visitor reference numbers that a customer's VisRdf must match; rebuilt in showCustomers from
     * the settings and read again by the search listener.
     */
    List<Integer> owners = new ArrayList<>();
    SearchView sv;
    int customerPostion;
    String countMo;
    ImageView updateCustomers;
    /**
     * Either "all" or the decimal GroupRdf of the selected group. It is static, so the value
     * outlives a single instance and the first showCustomers call in onCreate uses the last
     * choice.
     */
    public static String currentFilter = "all";
    Integer count;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the app's main folder is created under external storage if it is
                    // absent; mkdirs also creates any missing parent folders.
                    String folder_main = App.getMainFolder();
                    File f = new File(android.os.Environment.getExternalStorageDirectory(), folder_main);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer);
        // The drawer's slider is the inflated customer_drawer layout; openDetailDrawer later looks
        // up its tick button inside this view.
        drawer = new DrawerBuilder().withActivity(this).withCustomView(getLayoutInflater().inflate(R.layout.customer_drawer, null)).build();
        mContext = this;

        // Every group is loaded, then a synthetic entry with GroupRdf -1 is put first.
        // MyOnItemSelectedListener recognises this entry by its label text, not by its position.
        CustGrpList = SQLite.select().from(CustGrp.class).queryList();
        CustGrp allGroup = new CustGrp();
        allGroup.setGroupName("همه");
        allGroup.setGroupRdf(-1);
        CustGrpList.add(0, allGroup);
        List<String> custGroupList = new ArrayList<String>();
        for (int i = 0; i < CustGrpList.size(); i++) {
            custGroupList.add(CustGrpList.get(i).getGroupName());

        }
        sp = (Spinner) findViewById(R.id.filterSpinner);
        sp.setVisibility(View.INVISIBLE);
        final MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, custGroupList);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        sp.setAdapter(adapter);
        sp.setVisibility(View.VISIBLE);
        sp.setOnItemSelectedListener(new MyOnItemSelectedListener());


        searchView = (SearchView) findViewById(R.id.searchCustomer);
        // Move the search icon to the end of the search bar and hide it
        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        ViewGroup linearLayoutSearchView = (ViewGroup) searchViewIcon.getParent();
        linearLayoutSearchView.removeView(searchViewIcon);
        linearLayoutSearchView.addView(searchViewIcon);
        searchViewIcon.setAdjustViewBounds(true);
        searchViewIcon.setMaxWidth(0);
        searchViewIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchViewIcon.setImageDrawable(null);


        // The isTablet resource picks the row layout. showCustomers and showSearchRes repeat the
        // same choice when they replace this adapter.
        boolean tabletSize = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
        } else {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
        }


        custNum = (TextView) findViewById(R.id.custumersNum);

        addCustomer = findViewById(R.id.addCustomer);
        addCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddCustomerDialog(CustomersActivity.this).show();

            }
        });


        updateCustomers = findViewById(R.id.update);


        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SetInfo sI = App.getSetInfo();
                if (sI != null)
                    Integer.parseInt(sI.get_ActiveLine());

                // Opens the side drawer for the tapped customer.
                openDetailDrawer(customerAdapter.getItem(position));


            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The customer is fetched from the server by Shmo. The callback turns today's date
                // into an Iranian date through CalendarTool, stores it as LastUpdate and saves the
                // returned record, then shows a toast that depends on whether Status is 1.
                int shMo = customerAdapter.getItem(position).getShmo();
                ServerMethods.Get_CustomerByShMo(shMo, new OnServerResult<Customer>() {
                    @Override
                    public void onResult(AtiranResult<Customer> data) {
                        String dateJ = CustomersActivity.this.justDate();
                        // justDate returns text in yyyy/MM/dd form, so the split gives year, month
                        // and day in that order for CalendarTool.
                        String[] valdate = dateJ.split("/");
                        CalendarTool ct = new CalendarTool(Integer.valueOf(valdate[0]), Integer.valueOf(valdate[1]), Integer.valueOf(valdate[2]));
                        String iDate = ct.getIranianDate();
                        data.Result.setLastUpdate(iDate);
                        data.Result.save();
                        if (data.Status == 1) {
                            Toast.makeText(getApplicationContext(), "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0645\u0634\u062a\u0631\u064a " + data.Result.getMoname() + " \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a \u0634\u062f", Toast.LENGTH_SHORT).show();
                            data.Status = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u064a", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });


        // The typeface is applied to the whole view tree once all views above have been looked up.
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());



        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change of the search text. It reloads the owners' customers, keeps
                // only the current group unless the filter is "all", and then keeps the names that
                // contain the normalized text. An empty query falls back to showCustomers with the
                // current filter.
                List<Customer> lastfound = new ArrayList<>();
                String s = App.replaceChars(newText);
                if (currentFilter.equals("all")) {
                    customers = SQLite.select()
                            .from(Customer.class)
                            .where(Customer_Table.VisRdf.in(owners))
                            .queryList();
                } else {
                    List<Customer> temp = SQLite.select()
                            .from(Customer.class)
                            .where(Customer_Table.VisRdf.in(owners))
                            .queryList();
                    customers.clear();
                    for (int i = 0; i < temp.size(); i++) {
                        // currentFilter is numeric here because it is only ever set to "all" or to
                        // String.valueOf of a group number.
                        if (temp.get(i).GroupRdf == Integer.valueOf(currentFilter)) {
                            customers.add(temp.get(i));
                        }
                    }
                }

                // The text went through App.replaceChars before matching, and contains() compares
                // case-sensitively.
                if (s != null && !s.isEmpty()) {
                    for (Customer customer : customers) {
                        if (customer.getMoname().contains(s)) {
                            lastfound.add(customer);
                        }
                        CustomersActivity.this.showSearchRes(lastfound);
                    }
                } else {
                    CustomersActivity.this.showCustomers(currentFilter);

                }
                return true;
            }

        });

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showCustomers(currentFilter);

        updateCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The progress dialog is handed to Syncer.startSyncCustomerGrp together with the
                // callback below.
                AlertDialog progressDialog = MyAppDialog.makeCustomProgressDialog("\u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...", CustomersActivity.this);


                Syncer.startSyncCustomerGrp(progressDialog, new Updatable<Object>() {

                    @Override
                    public void onUpdate(Object element) {
                        // The Handler is created inside a click handler and so posts to the main
                        // thread. After a 500 ms delay it empties cc and reloads the list with the
                        // current filter.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cc.clear();
                                CustomersActivity.this.showCustomers(currentFilter);
                            }
                        }, 500);
                    }
                });
            }
        });


    }


    /**
     * Builds the owner list, queries customers, applies the group filter and shows the result with
     * a count. The ownerNum setting is split on '-', so "3-7" gives [3, 7]. Without any SetInfo
     * the list is just [1].
     */
    public void showCustomers(String filter) {

        SetInfo setInfo = App.getSetInfo();
        if (owners != null) {
            owners.clear();
        }

        if (setInfo != null) {
            if (!App.isEmpty(setInfo.get_ownerNum())) {
                String[] ownersStr = setInfo.get_ownerNum().split("-");
                for (int i = 0; i < ownersStr.length; i++) {
                    // Integer.valueOf throws on a part that is not a number. A trailing dash is
                    // harmless because split drops trailing empty parts ("3-" gives ["3"]), but
                    // "3--7" yields an empty middle part and throws.
                    owners.add(Integer.valueOf(ownersStr[i]));
                }
            }
        } else {
            owners.add(1);
        }


        Where<Customer> select = SQLite.select()
                .from(Customer.class)
                .where(Customer_Table.VisRdf.in(owners));
        // In this mode the owner filter is replaced: every customer with Shmo greater than 0 is
        // selected.
        if (App.isRoozMasir()) {
            select = SQLite.select()
                    .from(Customer.class)
                    .where(Customer_Table.Shmo.greaterThan(0));
        }


        // For "all", cc becomes the query result itself. For any other value, cc is cleared and
        // refilled with the rows whose GroupRdf equals the parsed number, so a filter of "5" keeps
        // only the group 5 customers.
        if (filter.equals("all")) {
            cc = select.queryList();
        } else {
            if (cc != null) {
                cc.clear();
            }
            List<Customer> tmp = select.queryList();
            int group = Integer.valueOf(filter);

            for (int i = 0; i < tmp.size(); i++) {
                if (tmp.get(i).GroupRdf == group) {
                    cc.add(tmp.get(i));
                }
            }

        }

        // A new adapter is built on every call instead of clearing the old one, so earlier
        // adapters are simply dropped.
        boolean tabletSize = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
        } else {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
        }
        customerAdapter.addAll(cc);
        // The count in parentheses is taken from the new adapter, i.e. the filtered rows.
        custNum.setText("(" + customerAdapter.getCount() + ")");
        listView.setAdapter(customerAdapter);
        customerAdapter.notifyDataSetChanged();
    }

    /**
     * The synthetic entry's label maps to "all". Any other label is turned into a number through
     * getRdf, so two groups with the same name both resolve to the first match, and a name that is
     * not found gives 0.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String g;
            if (parent.getItemAtPosition(pos).toString().equals("همه")) {
                currentFilter = "all";
                CustomersActivity.this.showCustomers("all");
            } else {
                g = parent.getItemAtPosition(pos).toString();
                int groupRdf = getRdf(g);
                currentFilter = String.valueOf(groupRdf);
                CustomersActivity.this.showCustomers(currentFilter);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Opens the group spinner's drop-down by simulating a click on it.
     */
    public void filterIcon(View view) {

        sp.performClick();

    }

    /**
     * Shows the given matches in a new adapter. Unlike showCustomers, it leaves the count text
     * unchanged.
     */
    public void showSearchRes(List<Customer> cc) {
        boolean tabletSize = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
        } else {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
        }
        customerAdapter.addAll(cc);
        listView.setAdapter(customerAdapter);
    }

    /**
     * The tick button is made visible only when the intent type is "activity_customer"; otherwise
     * its visibility is left as the layout sets it. The listener is replaced on each open, so it
     * always refers to the customer that was just tapped.
     */
    private void openDetailDrawer(final Customer theCustomer) {
        FloatingActionButton tick = (FloatingActionButton) drawer.getSlider().getView().findViewById(R.id.imageButton);

        if (getIntent().getType() != null && getIntent().getType().equals("activity_customer")) {
            tick.setVisibility(View.VISIBLE);
        }


        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dataIntent = new Intent();
                // The customer's Shmo goes back to the caller under the "shomarem" key with
                // RESULT_OK, and the activity then goes back.
                dataIntent.putExtra("shomarem", theCustomer.getShmo());
                setResult(RESULT_OK, dataIntent);
                CustomersActivity.this.onBackPressed();
            }
        });

        drawer.openDrawer();
    }

    @Override
    public void onBackPressed() {
        // Pops the fragment back stack down to the entry named "Frag1"; flag 0 leaves that entry
        // itself on the stack. The default back handling runs afterwards.
        getSupportFragmentManager().popBackStackImmediate("Frag1", 0);
        super.onBackPressed();

    }

    /**
     * Counts the entries that are neither null nor empty, so {"a", null, ""} gives 1.
     */
    public int getSize(String[] values) {
        int s = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                s++;
            }
        }
        return s;
    }

    /**
     * Returns the GroupRdf of the first group with exactly this name, or 0 when none exists.
     */
    public int getRdf(String gname) {
        List<CustGrp> custGrpList = SQLite.select()
                .from(CustGrp.class)
                .where(CustGrp_Table.GroupName.eq(gname))
                .queryList();
        if (custGrpList.size() != 0) {
            return custGrpList.get(0).GroupRdf;
        } else {
            return 0;
        }

    }

    /**
     * Now is formatted in the Asia/Tehran zone, then that text is parsed back with a formatter in
     * the device's default zone. The resulting Date therefore carries Tehran's wall-clock time,
     * which is then printed as yyyy/MM/dd. If parsing fails, date1 stays null.
     */
    public String justDate() {
        Date now = new Date();
        DateFormat tehranFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        tehranFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        String tehranText = tehranFormat.format(now);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        Date date1 = null;
        try {
            date1 = format.parse(tehranText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate = String.valueOf(android.text.format.DateFormat.format("yyyy/MM/dd", date1));
        return formattedDate;
    }

    /**
     * Applies the FontManager typeface to both the closed spinner view and each drop-down row. The
     * casts require the root of both row layouts to be a TextView.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {
        private MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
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
}
