/*
 * Shows one swipeable page per kala from the list App holds, each page a CatalogueFragment built
 * from that kala, the intent type and, in buy mode, the customer and the order's merged detail for
 * the kala. A strip of letter buttons jumps to the first kala of each letter group. In buy mode a
 * footer shows the order's detail count and price total, and it is recomputed whenever a page
 * reports an updated order. Leaving by the back key returns the order to the caller; the back
 * control either returns it with the search and filter extras or reopens ProductActivity with
 * them. A sync swaps in fresh kalas by shka and rebuilds the pages at the current page.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.CatalogueFragment;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;

import dmax.dialog.SpotsDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CatalogueFragmentActivity extends FragmentActivity {

    private static final int NUM_PAGES = 10;
    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_PAGE_NUMBER = "page";
    public static final String EXTRA_KALAS = "kalas";
    public static final String EXTRA_SEARCH = "search";
    public static final String EXTRA_GROUP_RDF = "groupRdf";
    public static final String EXTRA_ACTIVE = "active";
    public static final String EXTRA_BASKET = "basket";
    private ViewPager mPager;

    private PagerAdapter mPagerAdapter;

    private int kalaNum = 0;
    // alphabetical LinearLayout context
    LinearLayout alphabeticalLayout;

    TextView proNum, totalSum;

    private final int threadNums = 1;

    private int[] startThread;

    private List<Boolean> saveThreads = new ArrayList<>();
    private boolean finishSyncProduct = false;
    Customer cust;
    int selectedCustomer;
    TextView tedadAghlameEntkhab;
    /**
     * Null unless the intent type is TAG_BUY; in buy mode the pages read its details, and it is
     * handed back when this screen closes.
     */
    public Order order;
    public static final String TAG_SHOW = "show";
    public static final String TAG_BUY = "show&buy";
    /**
     * Stays empty when the intent has no type, which selects show-only mode, since only TAG_BUY
     * turns on the order parts.
     */
    String type = "";
    private int pageNumber = 0;
    List<Kala> kalas;
    /**
     * Filled by initialAlphabeticalLinearLayout with one page index per letter group, in the same
     * order as the letter views.
     */
    List<Integer> indexed = new ArrayList<>();
    NumberFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_factivity);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        alphabeticalLayout = (LinearLayout) findViewById(R.id.alphabeticalLinearLayout);


        final int groupRdf = getIntent().getIntExtra(EXTRA_GROUP_RDF, -1);
        pageNumber = getIntent().getIntExtra(EXTRA_PAGE_NUMBER, 0);
        // Pages are indexed by position in this list, so the page count and the letter jumps all
        // follow its order and size.
        this.kalas = App.getWorkingKala();

        tedadAghlameEntkhab = findViewById(R.id.tedadAghlameEntkhab);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        // On phones the selected-items count is hidden; the rest of the footer stays.
        if (!tabletSize) {
            this.tedadAghlameEntkhab.setVisibility(View.GONE);
        }
        this.totalSum = findViewById(R.id.tsum);
        this.proNum = findViewById(R.id.productNum);
        TextView showOrder = findViewById(R.id.showOrder);

        showOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        // getItem reads type, cust and order, which are assigned further down in this method.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        TextView productsNum = findViewById(R.id.productsNum);
        // The figure in parentheses is the adapter count, which is kalas.size().
        productsNum.setText("(" + mPagerAdapter.getCount() + ")");
        // The start page comes from the extra and defaults to 0, the first kala.
        mPager.setCurrentItem(pageNumber);
        // Must run after kalas is loaded, because it scans the list to find each letter's first
        // page.
        initialAlphabeticalLinearLayout();
        if (getIntent().getType() != null) {
            type = getIntent().getType();
            if (type.equals(TAG_BUY)) {
                cust = (Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER);
                order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
                RelativeLayout orderView = (RelativeLayout) findViewById(R.id.orderView);
                orderView.setVisibility(View.VISIBLE);
                // The footer is only filled when the order already has details; otherwise it keeps
                // whatever the layout shows until a fragment reports an update, and the order gets
                // an empty list for the pages to read and add to.
                if (order.getOrderDetails() != null) {
                    // Example: two details priced 1200 and 300 make the footer show 2 and 1,500
                    // (locale grouping, no fraction digits).
                    proNum.setText("" + order.getOrderDetails().size());
                    double ts = 0;
                    for (OrderDetail orderDetail :
                            order.getOrderDetails()) {
                        ts += orderDetail.getTotalPrice();
                    }
                    totalSum.setText("" + format.format(ts));


                } else
                    order.setOrderDetails(new ArrayList<OrderDetail>());
            }
        }


        // The back control hands the list back to App, so the next screen sees any kalas a sync
        // replaced.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent productIntent = new Intent(CatalogueFragmentActivity.this, ProductActivity.class);
                productIntent.putExtra(EXTRA_GROUP_RDF, groupRdf);
                productIntent.setType(type);
                // In buy mode the caller gets RESULT_OK with the order, the filter extras and
                // changeActivity set to 1 instead of a new ProductActivity; productIntent is built
                // but not used in this branch.
                if (type.equals(TAG_BUY)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ORDER, order);
                    App.setWorkingKala(kalas);
                    intent.putExtra(EXTRA_SEARCH, getIntent().getStringExtra(EXTRA_SEARCH));
                    intent.putExtra(EXTRA_GROUP_RDF, getIntent().getIntExtra(EXTRA_GROUP_RDF, -1));
                    intent.putExtra(EXTRA_ACTIVE, getIntent().getBooleanExtra(EXTRA_ACTIVE, false));
                    intent.putExtra(EXTRA_BASKET, getIntent().getBooleanExtra(EXTRA_BASKET, false));
                    intent.putExtra("changeActivity", 1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    App.setWorkingKala(kalas);
                    productIntent.putExtra(EXTRA_SEARCH, getIntent().getStringExtra(EXTRA_SEARCH));
                    productIntent.putExtra(EXTRA_GROUP_RDF, getIntent().getIntExtra(EXTRA_GROUP_RDF, -1));
                    productIntent.putExtra(EXTRA_ACTIVE, getIntent().getBooleanExtra(EXTRA_ACTIVE, false));
                    productIntent.putExtra(EXTRA_BASKET, getIntent().getBooleanExtra(EXTRA_BASKET, false));

                    startActivity(productIntent);
                    finish();
                }

            }
        });
    }

    /**
     * Takes a View so it can be wired as a click handler; it only starts the sync.
     */
    public void onCatalogueUpdateClick(View view) {
        updateCataloge();
    }

    public void initialAlphabeticalLinearLayout() {
        // For each letter group, remember the page of the first kala starting with it,
        // or repeat the previous page when no kala matches.
        alphabeticalLayout.removeAllViewsInLayout();
        for (int i = 0; i < ProductActivity.persianChars.length; i++) {
            boolean b = false;
            for (int x = 0; x < kalas.size(); x++) {
                // Any character of the group counts, and the scan stops at the first kala whose
                // name starts with one of them.
                for (int g = 0; g < ProductActivity.persianChars[i].length(); g++) {
                    if (kalas.get(x).getNaKa().startsWith("" + ProductActivity.persianChars[i].charAt(g))) {
                        indexed.add(x);
                        b = true;
                        break;
                    }
                }
                if (b) {
                    break;
                }
            }
            if (!b) {
                if (indexed.size() == 0)
                    indexed.add(0);
                else
                    indexed.add(indexed.get(indexed.size() - 1));
            }
            TextView textView = new TextView(this);
            // The button shows only the group's first character.
            textView.setText("" + ProductActivity.persianChars[i].charAt(0));
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.transparent_selector);
            textView.setTypeface(FontManager.instance().getTypeface());
            // Zero width with weight 1 makes every letter share the strip equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(layoutParams);
            alphabeticalLayout.addView(textView);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The jump target is looked up at click time from indexed, using the group
                    // index captured in finalI.
                    if (mPager != null)
                        mPager.setCurrentItem(indexed.get(finalI));
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // UI update with new order
        Intent intent = new Intent();
        intent.putExtra("order", order);
        setResult(Activity.RESULT_OK, intent);

        super.onBackPressed();
    }

    public void updateCataloge() {
        // Syncer receives the progress dialog; this method never dismisses it.
        SpotsDialog progressDialog = new SpotsDialog(this);
        progressDialog.setTitle(" همگام سازي محصولات... ");
        progressDialog.show();
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());

        // The synced products take the place of the listed ones, and the pages are rebuilt at the
        // same page.
        Syncer.startSyncKa(progressDialog, new Updatable<List<Kala>>() {
            @Override
            public void onUpdate(List<Kala> object) {
                // Each synced kala replaces every entry with the same shka; synced kalas not
                // already in the list are not added.
                for (Kala k : object)
                    for (int i = 0; i < kalas.size(); i++)
                        if (kalas.get(i).getShka() == k.getShka())
                            kalas.set(i, k);
                int page = mPager.getCurrentItem();
                // Setting the same adapter again throws away the built pages so they are rebuilt
                // from the updated kalas; the page is saved first because this resets the
                // position.
                mPager.setAdapter(mPagerAdapter);
                mPager.setCurrentItem(page);
            }
        });
    }

    /**
     * Pages hold only their arguments, so each page is rebuilt from the current kalas, type and
     * order whenever the pager needs it.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            CatalogueFragment catalogueFragment = new CatalogueFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("kala", kalas.get(position));
            bundle.putString("tag", type);

            if (type.equals(TAG_BUY)) {
                bundle.putSerializable("customer", cust);
                // if details of this kala is in order : retrieve it's details
                // if this kala is not in order : pass null
                OrderDetail mergedDetail = null;
                // Needs a non-null details list, which onCreate ensures in buy mode. Several
                // details for the same product are summed into one: counts 2 and 3 give 5, and
                // unit counts are added with add. The sums go onto a new OrderDetail built from
                // the first match, not onto the order's own entries.
                for (int i = 0; i < order.getOrderDetails().size(); i++) {
                    if (order.getOrderDetails().get(i).getProductID() == kalas.get(position).getShka()) {
                        OrderDetail detail = order.getOrderDetails().get(i);
                        if (mergedDetail != null) {
                            mergedDetail.setDetailCount(mergedDetail.getDetailCount() + detail.getDetailCount());
                            mergedDetail.setUnitCount(mergedDetail.getUnitCount().add(detail.getUnitCount()));
                        } else
                            mergedDetail = new OrderDetail(detail);
                    }
                }
                // A kala not in the order gets no orderDetail key at all.
                if (mergedDetail != null)
                    bundle.putSerializable("orderDetail", mergedDetail);
            }

            // The page calls back with the order after a change, and the footer is recomputed the
            // same way as in onCreate.
            catalogueFragment.setUpdatable(new Updatable<Order>() {
                @Override
                public void onUpdate(Order o) {
                    List<OrderDetail> details = o.getOrderDetails();
                    proNum.setText("" + details.size());
                    double ts = 0;
                    for (OrderDetail orderDetail :
                            details) {
                        ts += orderDetail.getTotalPrice();
                    }
                    totalSum.setText("" + format.format(ts));
                }
            });

            catalogueFragment.setArguments(bundle);
            return catalogueFragment;

        }

        @Override
        public int getCount() {
            return kalas.size();
        }
    }

}
