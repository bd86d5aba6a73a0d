/*
 * Shows one customer's order as a list of detail rows with summed prices and counts, and lets the
 * user print it, add products or go back. onCreate reads the Order and Customer from intent
 * extras, fills an OrderAdapter with the order's details and computes totals in showCalculations.
 * onActivityResult takes the order returned by the product screen under request code 4, refreshes
 * the list and totals, and can reopen a product or catalogue screen. onBackPressed rebuilds the
 * order's details from the adapter and returns the order to the caller. The description field is
 * copied into order.Description before each hand-off except onPrintClick.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Adapters.OrderAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.btprint.PrintTestActivity;
import com.example.nazemi.atiranhamrah.util.Updatable;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

public class VisitItemDetailsActivity extends AppCompatActivity implements Updatable<Order> {

    ListView listView;
    OrderAdapter orderAdapter;
    Order order;
    Customer customer;
    TextView counter;
    TextView rawSum;
    TextView totalSum;
    TextView discountSum;
    TextView belowAghlam , belowJoz , belowVahed;
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_CUSTOMER = "customer";
    EditText description;
    Button print;
    TextView productT;
    Currency currency;
    NumberFormat format;
    public static final String EXTRA_CHANGEACTIVITY = "changeActivity";
    int shmo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isTablet resource chooses between the tablet and phone layouts, so both layouts must
        // define every view id looked up below, or the casts give null and later calls fail.
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            setContentView(R.layout.activity_visit_item_details);
        } else {
            setContentView(R.layout.activity_visit_item_details_phone);
        }

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Zero fraction digits makes sums show as whole numbers: 12345.6 is rounded to 12346, with
        // grouping separators from the default locale.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        counter = (TextView) findViewById(R.id.productsNum);
        rawSum = (TextView) findViewById(R.id.rs);
        totalSum = (TextView) findViewById(R.id.ts);
        discountSum = (TextView) findViewById(R.id.ds);
        description = (EditText) findViewById(R.id.desc);
        belowAghlam = (TextView) findViewById(R.id.payinSafheSefareshTedadAghlam);
        belowJoz = (TextView) findViewById(R.id.payinSafheSefareshTedadJoz);
        belowVahed = (TextView) findViewById(R.id.payinSafheSefareshTedadVahed);
        productT = findViewById(R.id.productT);
        listView = (ListView) findViewById(R.id.main_table);
        order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        String str = getIntent().getStringExtra("OrderName");
        productT.setText(str);
        customer = (Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER);
        orderAdapter = new OrderAdapter(this, R.layout.visit_item_layout, order , customer);
        orderAdapter.setVisitItemDetailsActivity(this);
        if (order != null && order.getDescription() != null)
            description.setText(order.getDescription());
        // Both extras are required: customer and order are dereferenced here without the null
        // check used just above.
        shmo = customer.Shmo;
        orderAdapter.addAll(order.getOrderDetails());
        listView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        counter.setText("" + orderAdapter.getCount());

        print = (Button) findViewById(R.id.print);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VisitItemDetailsActivity.this, PrintTestActivity.class);
                i.putExtra("customer", customer);
                // The field overwrites order.Description only when it is non-empty, so clearing
                // the text keeps the previous description on the order.
                if (!description.getText().toString().equals("") && description.getText().toString() != null) {
                    order.Description = App.getCorrectString(description.getText().toString());
                }
                i.putExtra("order", order);
                startActivity(i);
            }
        });
        final Button addOrderDetail = (Button) findViewById(R.id.addOrderDetail);
        Button visitShow = findViewById(R.id.visitShow);
        visitShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the caller passes sentFlag, the add-products button is hidden.
        if (getIntent().hasExtra("sentFlag")) {
            addOrderDetail.setVisibility(View.GONE);
        }
        addOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VisitItemDetailsActivity.this, ProductActivity.class);
                i.setType("show&buy");
                if (!description.getText().toString().equals("") && description.getText().toString() != null) {
                    order.Description = App.getCorrectString(description.getText().toString());
                }
                i.putExtra("order", order);
                i.putExtra("customer", customer);
                // Request code 4 is the only code onActivityResult handles, and it expects the
                // updated order back under the "order" extra.
                startActivityForResult(i , 4);
            }
        });
        // Totals are computed only when an "order" extra was given; otherwise the summary views
        // keep their layout text.
        if (getIntent().hasExtra("order")) {
            showCalculations();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With the "flag" extra on this activity's own intent, the existing Order object is kept
        // and only its details are replaced. Otherwise the returned Order replaces it and a new
        // adapter is built, so the adapter works on the new order.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 4){
                if(getIntent().hasExtra("flag")){
                    Order result = (Order) data.getSerializableExtra("order");
                    order.setOrderDetails(result.getOrderDetails());
                    orderAdapter.clear();
                    orderAdapter.addAll(order.getOrderDetails());
                    orderAdapter.notifyDataSetChanged();
                    counter.setText(""+(orderAdapter.getCount()));
                    showCalculations();
                }
                else {
                    order = (Order) data.getSerializableExtra("order");
                    orderAdapter = new OrderAdapter(VisitItemDetailsActivity.this, R.layout.visit_item_layout, order, customer);
                    orderAdapter.setVisitItemDetailsActivity(this);
                    orderAdapter.addAll(order.getOrderDetails());
                    listView.setAdapter(orderAdapter);
                    orderAdapter.notifyDataSetChanged();
                    counter.setText(""+(orderAdapter.getCount()));
                    showCalculations();
                }
                // The child can ask to be reopened: 1 relaunches ProductActivity and 2 opens
                // CatalogueFragmentActivity with the returned page (0 if missing). Each passes on
                // the search, group (-1 if missing), active and basket values with the updated
                // order, again with code 4, so the cycle can repeat.
                if(data.getIntExtra(EXTRA_CHANGEACTIVITY, 0) == 1) {
                    Intent intent = new Intent(this, ProductActivity.class);
                    intent.setType("show&buy");
                    if (data.hasExtra("kalas")) {
                        intent.putExtra("kalas", data.getSerializableExtra("kalas"));
                    }
                    intent.putExtra("search", data.getStringExtra("search"));
                    intent.putExtra("groupRdf", data.getIntExtra("groupRdf", -1));
                    intent.putExtra("active", data.getBooleanExtra("active", false));
                    intent.putExtra("basket", data.getBooleanExtra("basket", false));
                    intent.putExtra(VisitItemDetailsActivity.EXTRA_ORDER, order);
                    intent.putExtra(VisitItemDetailsActivity.EXTRA_CUSTOMER, customer);
                    startActivityForResult(intent, 4);
                } else if(data.getIntExtra(EXTRA_CHANGEACTIVITY, 0) == 2) {
                    Intent intent = new Intent(this, CatalogueFragmentActivity.class);
                    intent.setType("show&buy");
                    if (data.hasExtra("kalas")) {
                        intent.putExtra("kalas", data.getSerializableExtra("kalas"));
                    }
                    intent.putExtra("page", data.getIntExtra("page", 0));
                    intent.putExtra("search", data.getStringExtra("search"));
                    intent.putExtra("groupRdf", data.getIntExtra("groupRdf", -1));
                    intent.putExtra("active", data.getBooleanExtra("active", false));
                    intent.putExtra("basket", data.getBooleanExtra("basket", false));
                    intent.putExtra(VisitItemDetailsActivity.EXTRA_ORDER, order);
                    intent.putExtra(VisitItemDetailsActivity.EXTRA_CUSTOMER, customer);
                    startActivityForResult(intent, 4);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        if (!description.getText().toString().equals("") && description.getText().toString() != null) {
            order.Description = App.getCorrectString(description.getText().toString());
        }
        // The details are rebuilt from the adapter rows, so the caller receives the list as shown,
        // including any rows the adapter changed or removed.
        order.setOrderDetails(new ArrayList<OrderDetail>());
        for (int j=0 ; j<orderAdapter.getCount() ; j++) {
            order.getOrderDetails().add(orderAdapter.getItem(j) );
        }

        i.putExtra("order", order);
        // The caller's "position" extra is echoed back (0 if missing) so it can match the result
        // to its row.
        i.putExtra("position", getIntent().getIntExtra("position",0));
        setResult(RESULT_OK , i);
        super.onBackPressed();
    }

    /**
     * Adds raw price, total price, discount, detail count and unit count over every adapter row.
     * For example, detail counts 3 and 2 with unit counts 1.5 and 0.5 show 5 in belowJoz and 2.0
     * in belowVahed, because the count total is cast to int while the unit total is printed as a
     * double.
     */
    public void showCalculations() {
        double rs = 0 , ts = 0 , ds = 0 , tjoz = 0 , tVahed = 0;

        for (int i = 0; i < orderAdapter.getCount(); i++) {
            OrderDetail orderDetail = orderAdapter.getItem(i);
            rs += orderDetail.getRawPrice();
            ts += orderDetail.getTotalPrice();
            ds += orderDetail.getDiscountPrice();
            tjoz += orderDetail.getDetailCount();
            tVahed += orderDetail.getUnitCount().doubleValue();
        }
        rawSum.setText("" + format.format(rs));
        totalSum.setText("" + format.format(ts));
        discountSum.setText("" + format.format(ds));
        // belowAghlam shows the row count, the same number as counter.
        belowAghlam.setText("" + orderAdapter.getCount());
        belowJoz.setText("" + (int)tjoz);
        belowVahed.setText("" + tVahed);
    }

    /**
     * Unlike the print button listener, this sends the order without first copying the description
     * field into it.
     */
    public void onPrintClick(View view) {
        Intent intent = new Intent(this, PrintTestActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_CUSTOMER, customer);
        startActivity(intent);
    }

    public void onDeviceListClick(View view) {
    }

    @Override
    public void onUpdate(Order o) {
        order = o;
    }
}
