/*
 * Shows a searchable, filterable list of products (Kala) in a RecyclerView. It runs in browse
 * mode, or in buy mode when the intent type is TAG_BUY, where the cards add lines to an order for
 * a customer. State arrives through intent extras: group, search text, stock-only and basket
 * flags. PrepareListAsyncTask filters allProducts by group, stock and search, sorts the result and
 * computes the side index. Its onPostExecute then shows the cards and builds the side labels. The
 * search box, stock switch, basket checkbox and sort button each refilter or reorder on the UI
 * thread through showCards and the preInitial/postInitial pair, while in buy mode the order goes
 * back to the caller as the activity result and totals are refreshed through onUpdate.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.nazemi.atiranhamrah.Adapters.CardssAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.CustomProgressDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Implements Updatable so that changed order lines can be pushed to the activity. onActivityResult
 * also calls onUpdate itself after an order comes back.
 */
public class ProductActivity extends AppCompatActivity implements Updatable<List<OrderDetail>> {

    /**
     * Keys of the serialized Order and Customer extras, which are read only when tag is TAG_BUY
     * and sent back in results.
     */
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_CUSTOMER = "customer";
    private final int threadNums=1;
    /**
     * Values carried as the intent type, and also in the type set on the catalogue intent. Only
     * TAG_BUY is tested for, so any other type, or none, behaves as browse mode.
     */
    public static final String TAG_SHOW = "show";
    public static final String TAG_BUY = "show&buy";
    /**
     * Each entry is one side-index label, and the first character of an entry is the one
     * displayed. An entry with several characters groups letters under one label, so a name
     * starting with any character of the entry counts for that label.
     */
    public static final String[] persianChars = {"اآأإ", "ب", "پ", "ت", "ث", "ج", "چ", "ح", "خ", "د", "ذ", "ر", "ز", "ژ", "س", "ش", "ص", "ض", "ط", "ظ", "ع", "غ", "ف", "ق",
            "کك", "گ", "ل", "م", "ن", "وؤ", "هة", "ىيی"};
    int selectedCustomer;
    /**
     * Search text used by PrepareListAsyncTask, or null when there is none. It comes from the
     * intent at first and is then set, normalised, by the search box.
     */
    String searchKey;
    /**
     * Holds groupRdf while the basket view temporarily sets it to -2, and is restored when the
     * basket is unticked.
     */
    int tempGrpRdf;
    boolean hasSearch;
    ImageView updateProducts;
    Spinner spinnerFilterProduct;
    TextView pNum;
    LinearLayout alphabeticalLayout;
    RelativeLayout back;
    int counter;
    TextView totalSum;
    TextView proNum;
    CheckBox shoppingBastek;
    public Order order;
    public String tag = TAG_SHOW;
    ImageView fil;
    View showOrder;
    CheckBox available;
    Customer customer;
    /**
     * When true, only products whose summed stock (see get_mojodi_kol) is positive are listed.
     */
    boolean actives;
    boolean basket;
    Intent intent;
    SearchView searchView;
    LinearLayoutManager layoutManager;
    /**
     * Full product source that every filter starts from. onCreate sets it to App.kalaList, and a
     * sync of all groups replaces it.
     */
    List<Kala> allProducts = new ArrayList<>();
    /**
     * List last produced by PrepareListAsyncTask. The stock switch, the basket untick and the sort
     * button rebuild the view from it rather than from allProducts, so they keep the last group
     * and search.
     */
    ArrayList<Kala> kalaList;
    List<KaGrp> kaGrpList = new ArrayList<>();
    CardssAdapter adapter;
    ActionBarDrawerToggle actionBarDrawerToggle;
    View view;
    RecyclerView recyclerView;
    Context mcontext;
    Dialog dialog;
    LayoutInflater inflater;
    TextView tedadAghlameEntkhab;
    Toolbar toolbar;
    private int[] startThread;
    private int kalaNum = 0;
    private List<Boolean> saveThreads = new ArrayList<>();
    ServerMethods serverMethods = new ServerMethods();
    /**
     * One list position per side label. Clicking label i scrolls to indexed.get(i).
     */
    List<Integer> indexed = new ArrayList<>();
    /**
     * Show-order values used as labels in numeric sort mode, at most 20 of them.
     */
    List<Integer> orderNumbers = new ArrayList<>();
    private boolean isAlphabetOrdered = true;
    /**
     * Gives each spinner row, closed or dropped down, the app typeface from FontManager. Both row
     * layouts must have a TextView as root, since the base view is cast to one.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<String> {
        public MySpinnerAdapter(Context context, int resId, List<String> items) {
            super(context, resId, items);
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

    /**
     * Set up in onCreate to print whole numbers for totals.
     */
    NumberFormat format;
    /**
     * -1 means all groups, -2 means the basket, and any other value is a group id. It is read from
     * the intent and changed by the spinner.
     */
    int groupRdf = -1;


    /**
     * Asks Syncer to refresh products, either all of them or only the current group, behind a
     * progress dialog. The callback then shows the returned list.
     */
    private void syncKalas(){
        final CustomProgressDialog progressDialog = MyAppDialog.makeCustomProgressDialog("", this);
        if (groupRdf == -1) {
            progressDialog.setTitle(" \u0647\u0645\u06af\u0627\u0645 \u0633\u0627\u0632\u064a \u0645\u062d\u0635\u0648\u0644\u0627\u062a... ");
        } else {
            progressDialog.setTitle(" \u0647\u0645\u06af\u0627\u0645 \u0633\u0627\u0632\u064a \u06af\u0631\u0648\u0647...");
        }
        progressDialog.show();
        // The user cannot dismiss the dialog by touch or back. It is handed to Syncer.startSyncKa
        // along with groupRdf.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());

        Syncer.startSyncKa(progressDialog, groupRdf, 0, new Updatable<List<Kala>>() {
                    @Override
                    public void onUpdate(List<Kala> o) {
                        // Only a sync of every group replaces allProducts. A single-group result
                        // is shown without touching the full list, so later filters still see the
                        // other groups.
                        if (groupRdf == -1)
                            allProducts = o;

                        showCards(o);
                    }
                }
        );
    }


    /**
     * Each call starts a new task on THREAD_POOL_EXECUTOR instead of AsyncTask's default serial
     * executor.
     */
    private void prepareList(int grpRdf) {
        new PrepareListAsyncTask(grpRdf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private boolean finishSyncProduct = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    String folder_main = App.getMainFolder();
                    File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Totals are printed with no decimals, for example 12345.6 becomes 12,346 under an English
        // locale. The IRR currency set here does not add a symbol, because this is a plain number
        // instance.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_product);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        RelativeLayout catalogue = findViewById(R.id.catalogue);
        ImageView catal = findViewById(R.id.catal);
        catal.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_view_carousel).sizeDp(24).color(Color.WHITE));
        ImageView sortBy = findViewById(R.id.sortBy);
        // The icon shows the mode a tap switches to: a numbered-list icon while sorting by name,
        // and an alphabet icon while sorting by show order.
        sortBy.setImageDrawable(new IconicsDrawable(this, isAlphabetOrdered ? GoogleMaterial.Icon.gmd_format_list_numbered : GoogleMaterial.Icon.gmd_sort_by_alpha).sizeDp(24).color(Color.WHITE));
        sortBy.setOnClickListener(v -> {
            // Flips the mode, then re-sorts kalaList in place and rebuilds indexed before showing
            // and relabelling. The sort must come first, because the labels point at positions in
            // the sorted list.
            isAlphabetOrdered ^= true;
            sortBy.setImageDrawable(new IconicsDrawable(this, isAlphabetOrdered ? GoogleMaterial.Icon.gmd_format_list_numbered : GoogleMaterial.Icon.gmd_sort_by_alpha).sizeDp(24).color(Color.WHITE));
            preInitialAlphabeticalLinearLayout(kalaList);
            showCards(kalaList);
            postInitialAlphabeticalLinearLayout();
        });
        this.inflater = getLayoutInflater();
        this.mcontext = this;

        tedadAghlameEntkhab = findViewById(R.id.tedadAghlameEntkhab);
        intent = getIntent();

        // Group to restore, with -1 (all) when the caller passed none.
        groupRdf = intent.getIntExtra("groupRdf", -1);
        totalSum = findViewById(R.id.tsum);
        proNum = findViewById(R.id.productNum);
        updateProducts = findViewById(R.id.update);

        searchView = findViewById(R.id.searchProduct);
        shoppingBastek = findViewById(R.id.buyCartCheckBox);

        // A search passed back in the intent refills the box. The query listener is attached
        // later, so this setQuery does not filter by itself. hasSearch makes the first prepared
        // list apply searchKey instead.
        searchKey = getIntent().getStringExtra("search");
        if (searchKey != null) {
            hasSearch = true;
            searchView.setIconified(false);
            searchView.setQuery(searchKey, false);
        }
        // A basket ticked before is ticked again once the list is prepared, so that its listener
        // shows the basket and keeps the group to go back to.
        basket = getIntent().getBooleanExtra("basket", false);

        // On phones the count of selected items is hidden.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet)
            tedadAghlameEntkhab.setVisibility(View.GONE);


        showOrder = findViewById(R.id.showOrder);
        showOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent().getType() != null)
            tag = getIntent().getType();
        // Buy mode needs a non-null order extra. Its existing lines, if any, are given to the
        // adapter along with the customer.
        if (tag.equals(TAG_BUY)) {
            customer = (Customer) intent.getSerializableExtra(EXTRA_CUSTOMER);
            order = (Order) intent.getSerializableExtra(EXTRA_ORDER);

            if (order.getOrderDetails() == null)
                adapter = new CardssAdapter(this.mcontext, customer);
            else
                adapter = new CardssAdapter(this.mcontext, order.getOrderDetails(), customer);


            RelativeLayout orderView = findViewById(R.id.orderView);
            orderView.setVisibility(View.VISIBLE);
            // Initial totals from the order lines. For example, two lines of 1000 and 2500.4 show
            // proNum "2" and totalSum "3,500".
            if (order.getOrderDetails() != null) {
                double ts = 0;
                proNum.setText(order.getOrderDetails().size() + "");
                for (OrderDetail orderDetail : order.getOrderDetails()) {
                    ts += orderDetail.getTotalPrice();
                }
                totalSum.setText(format.format(ts) + "");
            }
        } else {

            adapter = new CardssAdapter(this.mcontext);
        }
        alphabeticalLayout = findViewById(R.id.alphabeticalLinearLayout);


        spinnerFilterProduct = findViewById(R.id.spinnerFilterProduct);

        fil = findViewById(R.id.filter);
        fil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFilterProduct.performClick();
            }
        });

        intent = getIntent();

        pNum = findViewById(R.id.productsNum);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = findViewById(R.id.product_list);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Opens the catalogue view of the current list, passing page, search, group, stock and
        // basket flags so that state can be restored.
        catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In buy mode the activity does not start the catalogue itself. It finishes with
                // RESULT_OK, the order, and changeActivity 2 for the caller to act on.
                if (tag.equals(ProductActivity.TAG_BUY)) {
                    Intent data = new Intent();
                    data.putExtra(ProductActivity.EXTRA_ORDER, order);

                    // The adapter's current list is stored in App so that the next screen shows
                    // the same products.
                    App.setWorkingKala(adapter.getKalaList());

                    data.putExtra("changeActivity", 2);
                    // page is the last fully visible position in the list.
                    data.putExtra("page", layoutManager.findLastCompletelyVisibleItemPosition());
                    data.putExtra("search", searchKey);
                    data.putExtra("groupRdf", groupRdf);

                    data.putExtra("active", actives);
                    data.putExtra("basket", basket);
                    ProductActivity.this.setResult(Activity.RESULT_OK, data);
                    ProductActivity.this.finish();
                } else {
                    // In browse mode CatalogueFragmentActivity is started directly with the same
                    // state and the tag as its type, then this activity finishes.
                    Intent intent = new Intent(ProductActivity.this, CatalogueFragmentActivity.class);
                    App.setWorkingKala(adapter.getKalaList());

                    intent.putExtra("page", layoutManager.findLastCompletelyVisibleItemPosition());
                    intent.putExtra("search", searchKey);
                    intent.putExtra("groupRdf", groupRdf);

                    intent.putExtra("active", actives);
                    intent.putExtra("basket", basket);
                    intent.setType(tag);
                    startActivity(intent);
                    ProductActivity.this.finish();
                }


            }
        });

        // Spinner groups are the active KaGrp rows from the local database.
        kaGrpList = SQLite.select().from(KaGrp.class).where(KaGrp_Table.Active.eq(1)).queryList();
        // A synthetic first entry with GroupRdf -1 stands for all products, so spinner position 0
        // clears the group filter.
        KaGrp kaGrp = new KaGrp();
        kaGrp.setGroupName("همه");
        kaGrp.setGroupRdf(-1);
        kaGrpList.add(0, kaGrp);

        if (tag.equals(TAG_BUY)) {
            KaGrp kaGrpB = new KaGrp();
            kaGrpB.setGroupName("سبد خرید");
            kaGrpB.setGroupRdf(-2);

        }


        // Spinner labels are built in kaGrpList order, so a spinner position indexes kaGrpList
        // directly. selectedIdx stays -1 when groupRdf matches no entry, and the spinner then
        // keeps its default position.
        List<String> kaGrpListStr = new ArrayList<>();
        int selectedIdx = -1;
        for (int i = 0; i < kaGrpList.size(); i++) {
            if (kaGrpList.get(i).GroupRdf == groupRdf) {
                selectedIdx = i;
            }
            kaGrpListStr.add(kaGrpList.get(i).getGroupName());
        }
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, kaGrpListStr);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);

        spinnerFilterProduct.setAdapter(adapter);
        if (selectedIdx > -1)
            spinnerFilterProduct.setSelection(selectedIdx);
        // prepareList is only called from this listener. The first list is therefore built once
        // the spinner reports its selection, and allProducts below is assigned before that task
        // reads it.
        spinnerFilterProduct.setOnItemSelectedListener(new MyOnItemSelectedListener());

        // The full list comes from App.kalaList. PrepareListAsyncTask reads this field, so it must
        // be set before any list is prepared.
        allProducts = App.kalaList;


    // Refilters on every keystroke on the UI thread, from allProducts by stock and group first and
    // then by the query.
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String s = App.replaceChars(newText);
                List<Kala> crdl = new ArrayList<>();
                // get_mojodi_kol returns [joz, vah, jozP, vahP]. The stored setting picks the
                // pair: 0 gives indexes 2 and 3 (jozP, vahP), and 1 gives 0 and 1 (joz, vah). Only
                // 0 and 1 give valid indexes.
                int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;

                // Keeps products with either stock count of the chosen pair above zero, limited to
                // groupRdf unless that is -1.
                if (actives) {
                    if (groupRdf == -1)

                        for (Kala kala : allProducts
                                ) {
                            List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                crdl.add(kala);
                            }
                        }
                    else {
                        crdl.clear();

                        for (Kala kala : allProducts
                                ) {
                            List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                            if (kala.getGroupRdf() == groupRdf) {
                                if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                    crdl.add(kala);
                                }
                            }
                        }
                    }
                } else {
                    if (groupRdf == -1)
                        crdl = allProducts;
                    else {
                        crdl.clear();

                        for (Kala kala : allProducts
                                ) {
                            if (kala.getGroupRdf() == groupRdf) {
                                crdl.add(kala);
                            }
                        }
                    }
                }
                // A match is a substring of the name, or of the code turned into a string. The
                // query is normalised with App.replaceChars first so that it compares like the
                // stored names. The box's text is also what a later group change filters by.
                hasSearch = s != null && !s.isEmpty();
                searchKey = hasSearch ? s : null;
                if (hasSearch) {
                    List<Kala> lastCardFound = new ArrayList<>();

                    // Unlike PrepareListAsyncTask, which matches names only, this also matches the
                    // product code. For example, typing 12 finds a product with code 3124.
                    for (int i = 0; i < crdl.size(); i++) {
                        if (crdl.get(i).getNaKa().contains(s)
                                || (crdl.get(i).getCoka() != null && (crdl.get(i).getCoka() + "").contains(s))
                        )

                            lastCardFound.add(crdl.get(i));
                    }
                    showCards(lastCardFound);
                } else
                    showCards(crdl);
                return true;
            }
        });

        // Stock-only switch. Its state is restored from the "active" extra before the listener is
        // attached, so restoring does not refilter.
        available = findViewById(R.id.switch1);
        actives = getIntent().getBooleanExtra("active", false);
        available.setChecked(actives);
        available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Filters kalaList, the last prepared list, with the same stock test as the search
                // box. Unticking shows kalaList again unfiltered.
                if (isChecked) {
                    actives = true;
                    List<Kala> availableProducts = new ArrayList<>();
                    int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;

                    for (int i = 0; i < kalaList.size(); i++) {
                        List<Float> mojKol = get_mojodi_kol(kalaList.get(i).getMojodi());
                        if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                            availableProducts.add(kalaList.get(i));

                        }

                    }
                    showCards(availableProducts);
                    preInitialAlphabeticalLinearLayout(availableProducts);

                    postInitialAlphabeticalLinearLayout();
                } else {
                    actives = false;
                    showCards(kalaList);
                    preInitialAlphabeticalLinearLayout(kalaList);
                    postInitialAlphabeticalLinearLayout();
                }
            }

        });
        if (!tag.equals(TAG_BUY))
            shoppingBastek.setVisibility(View.GONE);
        // Basket checkbox, shown only in buy mode. Ticking it lists the products that already have
        // a line in the order.
        shoppingBastek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    basket = true;
                    // groupRdf is -2 only while the basket list is built and labelled. It is put
                    // back right after, so the sync prompt and the later untick see the real
                    // group.
                    tempGrpRdf = groupRdf;
                    groupRdf = -2;
                    List<Kala> bastKala = new ArrayList<>();
                    // Each order line is matched to a product by comparing Shka with ProductID. An
                    // order without lines yet gives an empty basket.
                    if (order.getOrderDetails() != null)
                        for (OrderDetail orderDetail : order.getOrderDetails()) {
                            for (Kala kala : allProducts
                                    ) {
                                if (kala.getShka() == orderDetail.getProductID()) {
                                    bastKala.add(kala);
                                }

                            }

                        }

                    preInitialAlphabeticalLinearLayout(bastKala);
                    showCards(bastKala);
                    postInitialAlphabeticalLinearLayout();
                    groupRdf = tempGrpRdf;
                } else {
                    basket = false;
                    groupRdf = tempGrpRdf;
                    showCards(kalaList);
                    preInitialAlphabeticalLinearLayout(kalaList);
                    postInitialAlphabeticalLinearLayout();
                }
            }
        });

        // Asks for confirmation, with wording that depends on whether a single group is selected,
        // before syncing.
        updateProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAppDialog(ProductActivity.this).setMyTitle("همگام سازی").setText(groupRdf == -1 ? "آیا مایل به همگام سازی محصولات هستید ؟" : "آیا مایل به همگام سازی گروه انتخاب شده هستید؟")
                        .setPosotive("بله", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(final Dialog dialog, final Activity activity) {
                                dialog.dismiss();
                                syncKalas();
                            }
                        }).setNegative("خیر").show();
            }
        });


    }

    Currency currency;

    /**
     * Buy mode only. It recounts lines and re-sums line totals into the header, then redraws the
     * cards.
     */
    @Override
    public void onUpdate(List<OrderDetail> o) {
        if (tag.equals(ProductActivity.TAG_BUY)) {
            if (o != null) {
                double ts = 0;
                proNum.setText(o.size() + "");
                for (OrderDetail orderDetail : o) {
                    ts += orderDetail.getTotalPrice();
                }
                totalSum.setText(format.format(ts) + "");
                adapter.notifyDataSetChanged();


            }
            // The order takes the new lines even when o is null, so the order always matches the
            // last update.
            order.setOrderDetails(o);
        }

    }

    /**
     * The result must be set before super.onBackPressed() finishes the activity, or the caller
     * would not get the order.
     */
    @Override
    public void onBackPressed() {
        if (tag.equals(ProductActivity.TAG_BUY)) {

            Intent intent = new Intent();
            intent.putExtra(ProductActivity.EXTRA_ORDER, order);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }


    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Stores the chosen group and rebuilds the list for it, which also applies the current
         * stock and search state.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            groupRdf = kaGrpList.get(pos).GroupRdf;

            prepareList(groupRdf);

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Builds kalaList off the UI thread, together with its sort and side index, and shows it in
     * onPostExecute. The progress dialog covers the whole task.
     */
    class PrepareListAsyncTask extends AsyncTask<Void, Void, List<Kala>> {
        ProgressDialog progressDialog;
        int grpRdf;

        public PrepareListAsyncTask(int grpRdf) {
            this.grpRdf = grpRdf;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = MyAppDialog.showProgress(ProductActivity.this, "در حال بارگزاري ...", "");

        }

        @Override
        protected List<Kala> doInBackground(Void... params) {
            Log.e("productActivity", "time : " + System.currentTimeMillis());
            List<Kala> crd = new ArrayList<>();
            int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
            // Same stock and group rules as the search box. The search here tests only the product
            // name against searchKey.
            if (actives) {
                if (grpRdf == -1) {
                    for (Kala kala : allProducts
                            ) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                            if (!hasSearch || kala.getNaKa().contains(searchKey)) {
                                crd.add(kala);
                            }
                        }
                    }
                } else {
                    for (Kala kala : allProducts
                            ) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (kala.getGroupRdf() == grpRdf) {
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                if (!hasSearch || kala.getNaKa().contains(searchKey)) {
                                    crd.add(kala);
                                }
                            }
                        }
                    }
                }

            } else {


                if (grpRdf == -1) {
                    if (!hasSearch)
                        crd = allProducts;
                    else {
                        for (Kala kala : allProducts
                                ) {
                            if (kala.getNaKa().contains(searchKey)) {
                                crd.add(kala);
                            }
                        }
                    }
                } else {
                    for (Kala kala : allProducts
                            ) {
                        if (kala.getGroupRdf() == grpRdf) {
                            if (!hasSearch || kala.getNaKa().contains(searchKey))
                                crd.add(kala);

                        }
                    }
                }
            }
            // For the basket (-2), products with a line in the order are added by matching Shka
            // with each line's ProductID.
            if (grpRdf == -2) {
                for (OrderDetail orderDetail : order.getOrderDetails()) {
                    for (Kala kala : allProducts
                            ) {
                        if (kala.getShka() == orderDetail.getProductID()) {
                            crd.add(kala);
                        }

                    }

                }

            }
            // kalaList, its sort order, indexed and orderNumbers are all set here, before
            // onPostExecute reads them on the UI thread.
            kalaList = (ArrayList) crd;
            preInitialAlphabeticalLinearLayout(kalaList);
            Log.e("productActivity", "time : " + System.currentTimeMillis());

            return crd;
        }

        @Override
        protected void onPostExecute(List<Kala> kals) {
            super.onPostExecute(kals);
            showCards(kalaList);

            postInitialAlphabeticalLinearLayout();
            // Restores the basket state. Ticking it makes its listener replace the shown list with
            // the basket.
            shoppingBastek.setChecked(basket);
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the adapter's contents with the given list and shows the count in brackets, for
     * example "(42)".
     */
    public void showCards(List<Kala> kalaList) {


        pNum.setText("(" + kalaList.size() + ")");
        adapter.clearAll();
        adapter.addAll(kalaList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 returns an updated order. A new adapter is built around its lines and
        // customer and refilled with kalaList. onUpdate then refreshes the totals.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            order = (Order) data.getSerializableExtra(EXTRA_ORDER);

            adapter = new CardssAdapter(this, order.getOrderDetails(), customer);
            adapter.addAll(kalaList);
            recyclerView.setAdapter(adapter);
            onUpdate(order.getOrderDetails());
        }
        // Request 5 rebuilds a plain browse adapter with the same products.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {

            adapter = new CardssAdapter(this);
            adapter.addAll(kalaList);
            recyclerView.setAdapter(adapter);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The field still takes touches, since the event is forwarded to the view, but the soft
     * keyboard is hidden on each touch. Returning true stops other touch handling.
     */
    public void disableKeyboard(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return true;
            }
        });
    }


    /**
     * Runs from the background task and from UI listeners. It must be followed by
     * postInitialAlphabeticalLinearLayout with the same isAlphabetOrdered, because indexed gets
     * exactly one entry per label: persianChars.length entries by name, orderNumbers.size() by
     * show order.
     */
    public void preInitialAlphabeticalLinearLayout(List<Kala> kalaList) {
        // Sorts the given list, the one shown, in place. In alphabetical mode it orders by name.
        // Otherwise it orders by ShowOrder ascending, puts items with ShowOrder 0 after every
        // ordered item, and breaks ties by name. indexed and the side labels are built from this
        // order, so the sort has to run before either is computed.
        Collections.sort(kalaList, (o1, o2) -> {
            if (isAlphabetOrdered)
                return o1.getNaKa().compareTo(o2.getNaKa());
            else
                if (o1.ShowOrder == o2.ShowOrder)
                    return o1.getNaKa().compareTo(o2.getNaKa());
                else
                    if (o1.ShowOrder == 0)
                        return 1;
                    else if (o2.ShowOrder == 0)
                        return -1;
                    else
                        return o1.ShowOrder - o2.ShowOrder;
        });

        // Both lists are rebuilt from scratch each call, so no stale positions remain from a
        // previous list.
        this.indexed.clear();
        orderNumbers.clear();

        // collect the distinct show orders up to the first unordered (0) item
        int lastOne = -1;
        for (Kala k : kalaList) {
            int order = k.ShowOrder;
            if (order != lastOne)
                orderNumbers.add(order);
            if (order == 0)
                break;
            lastOne = order;
        }

        // max is the last non-zero show order reached, or -1 if the first item has ShowOrder 0.
        int max = lastOne;
        final int MAX_ORDERS_ROW = 20;
        if (orderNumbers.size() > MAX_ORDERS_ROW) {
            // With more than 20 distinct orders, the labels become 20 evenly spaced starts. For
            // example, max 100 gives r 5 and labels 1, 6, 11 … 96.
            int r = max / MAX_ORDERS_ROW;
            orderNumbers.clear();
            for (int i = 0; i < MAX_ORDERS_ROW; i++) {
                orderNumbers.add(i * r + 1);
            }
        }

        if (isAlphabetOrdered) {

            // For each letter group, records the first position whose name starts with any of its
            // characters. Because the list is sorted by name, this is where that letter begins.
            for (int i = 0; i < persianChars.length; i++) {
                boolean b = false;
                chLoop:
                for (int x = 0; x < kalaList.size(); x++) {
                    for (int g = 0; g < persianChars[i].length(); g++) {
                        if (kalaList.get(x).getNaKa().startsWith("" + persianChars[i].charAt(g))) {

                            indexed.add(x);
                            b = true;
                            break chLoop;
                        }
                    }
                }
                // A letter with no products repeats the previous label's position, or uses 0 for
                // the first label, so every label still scrolls somewhere.
                if (!b) {
                    if (indexed.size() == 0)
                        indexed.add(0);
                    else
                        indexed.add(indexed.get(indexed.size() - 1));
                }
            }
        } else {
            // For each label, finds the first item whose ShowOrder lies from this label up to, but
            // not including, the next one. The last label is open-ended. For example, orders
            // [1,1,3,5] give labels 1, 3, 5 and positions 0, 2, 3.
            for (int i = 0; i < orderNumbers.size(); i++) {
                boolean b = false;
                forx:
                for (int x = 0; x < kalaList.size(); x++) {
                    int from = orderNumbers.get(i), to;
                    if (i < orderNumbers.size() - 1)
                        to = orderNumbers.get(i + 1);
                    else
                        to = Integer.MAX_VALUE; // infinity
                    // A label of 0 matches only items with ShowOrder 0, which the sort places
                    // last.
                    if (
                            kalaList.get(x).ShowOrder >= from &&
                                    (
                                            kalaList.get(x).ShowOrder < to
                                                    ||
                                                    (from == 0 && kalaList.get(x).ShowOrder == 0)
                                    )
                            ) {
                        indexed.add(x);
                        b = true;
                        break forx;
                    }
                }
                if (!b) {
                    if (indexed.size() == 0)
                        indexed.add(0);
                    else
                        indexed.add(indexed.get(indexed.size() - 1));
                }
            }
        }
    }

    public void postInitialAlphabeticalLinearLayout() {
        // Old labels are removed first, so repeated calls do not stack labels.
        alphabeticalLayout.removeAllViewsInLayout();
        if (isAlphabetOrdered) {
            for (int i = 0; i < persianChars.length; i++) {
                String str = "" + persianChars[i].charAt(0);
                initSideLabelTextView(i, str);
            }
        } else {
            for (int i = 0; i < orderNumbers.size(); i++) {
                String str = "" + orderNumbers.get(i) + "";
                initSideLabelTextView(i, str);
            }

        }
    }

    /**
     * Adds one side label whose click scrolls the list to indexed.get(i). i must be within
     * indexed, which preInitialAlphabeticalLinearLayout guarantees when both use the same mode.
     */
    private void initSideLabelTextView(final int i, String str) {
        TextView t;
        t = new TextView(this);
        t.setText(str);
        t.setTextSize(12);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundResource(R.drawable.transparent_selector);
        t.setTypeface(FontManager.instance().getTypeface());
        // Zero height with weight 1 makes all labels share the layout's height equally.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        t.setLayoutParams(l);
        this.alphabeticalLayout.addView(t);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null)
                    recyclerView.scrollToPosition(indexed.get(i));
            }
        });
    }

    /**
     * Sums the four stock counts over all warehouse entries of a product. An empty list gives four
     * zeros, which counts as out of stock.
     */
    public List<Float> get_mojodi_kol(List<Anb> anbarha) {

        float joz = 0;
        float vah = 0;
        float jozP = 0;
        float vahP = 0;

        List<Float> mojoudi = new ArrayList<>();
        for (Anb anb : anbarha) {
            vah += anb.getMojkavah();
            vahP += anb.getMojodiPish_vah();
            joz += anb.getMojkajoz();
            jozP += anb.getMojodiPish_joz();
        }
        // The order matters to callers: index 0 joz, 1 vah, 2 jozP, 3 vahP.
        mojoudi.add(joz);
        mojoudi.add(vah);
        mojoudi.add(jozP);
        mojoudi.add(vahP);

        return mojoudi;
    }



}
