/*
 * Lists the OrderDetail lines of one Order with product name, total price, unit and part counts,
 * and offers edit and delete actions unless the launching intent carries "sentFlag". Both actions
 * change the Order's own detail list and this adapter's items, hand the updated Order to the
 * VisitItemDetailsActivity through onUpdate, and then refresh totals through reCalculate. The
 * constructor's context must be that activity, because both actions cast it; totals refresh only
 * after setVisitItemDetailsActivity has been called.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.VisitItemDetailsActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.AddOrderDetailDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class OrderAdapter extends ArrayAdapter<OrderDetail> {

    LayoutInflater inflator;
    View view;
    int joz;
    int vahed;
    double rawPrice;
    double detailPrc;
    Double itemPrice;
    NumberFormat format;
    Currency currency;
    Double finalp;
    float foroshp;
    int disc;
    /**
     * The order whose detail list the delete and edit actions change in place.
     */
    Order order;
    TextView total_num;
    TextView discount_rial;
    TextView final_price;
    Dialog dialog;
    Context context;
    /**
     * Stays null until setVisitItemDetailsActivity is called; it is also passed on to the edit
     * dialog.
     */
    private VisitItemDetailsActivity visitItemDetailsActivity;
    private Customer customer;
    View v;
    public OrderAdapter(Context context, int resource, Order order, Customer customer) {
        super(context, resource);
        this.context=context;
        this.order=order;
        this.customer=customer;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        v = LayoutInflater.from(context).inflate(R.layout.order_items,parent,false);
        FontManager.instance().setTypefaceImmediate(v);
        final TextView name=(TextView)v.findViewById(R.id.name);


        v.setBackgroundColor(position % 2 == 0 ?  Color.WHITE : Color.parseColor("#F2F2F2"));
        TextView totalSum=(TextView)v.findViewById(R.id.totalSum);
        TextView vahed = (TextView)v.findViewById(R.id.vahed);
        TextView joz = (TextView)v.findViewById(R.id.joz);


        // Grouping on and no fraction digits; the currency fetched below is not applied to this
        // format, so 98765.4 shows as "98,765" in an English locale.
        format = NumberFormat.getInstance();

        currency =Currency.getInstance("IRR");

        format.setMaximumFractionDigits(0);
       final RelativeLayout edit=(RelativeLayout)v.findViewById(R.id.imageViewEdit);
        RelativeLayout delete=(RelativeLayout)v.findViewById(R.id.imageViewDelete);
        // getContext must be an Activity; for a sent order both buttons are hidden and made
        // unclickable, so the order cannot be changed from this list.
        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            edit.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
            delete.setClickable(false);
        }


        // Looks up the product row for this line from the database on every getView call; a
        // missing product shows its code.
        final Kala kala= SQLite.select().from(Kala.class)
                .where(Kala_Table.Shka.eq(getItem(position).getProductID()))
                .querySingle();
        // Falls back to the product ID as text, such as "1024", when no Kala row matches.
        name.setText(kala == null ? "" + getItem(position).getProductID() : kala.getNaKa());
        totalSum.setText(""+format.format(getItem(position).getTotalPrice()));
        vahed.setText(""+getItem(position).getUnitCount());
        joz.setText(""+getItem(position).getDetailCount());



        // Asks with a yes/no dialog; only "yes" changes data, and "no" just closes it.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view= LayoutInflater.from(context).inflate(R.layout.delete_product,null);
                MyAppDialog dialog=new MyAppDialog(getContext())
                        .setMyTitle("حذف کالا")
                        .setText("آيا مي خواهيد اين كالا از سفارش حذف شود؟ ");
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // Order entries are matched to this row by product ID rather than by
                        // object, and the list is stored back on the order afterwards.
                        List<OrderDetail> orderDetails=new ArrayList<>();
                       orderDetails=order.getOrderDetails();
                        for (int i=0;i<orderDetails.size();i++){
                            if(orderDetails.get(i).getProductID()==getItem(position).getProductID()){
                                orderDetails.remove(i);
                            }
                        }
                        order.setOrderDetails(orderDetails);
                        // The row is read again by position when "yes" is pressed, so position
                        // must still point at this row at that moment.
                        OrderDetail orderDetail =getItem(position);
                        // After the row leaves the adapter, the updated order goes to the activity
                        // through onUpdate, and only then are the list and totals refreshed.
                        OrderAdapter.this.remove(orderDetail);
                        ((VisitItemDetailsActivity)context).onUpdate(order);
                        OrderAdapter.this.notifyDataSetChanged();
                        reCalculate();
                        dialog.dismiss();
                    }
                });
                dialog.setNegative("خیر",null);

                dialog.show();
            }
        });



        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets the looked-up Kala and a one-item list holding this row's
                // detail, so it edits only this line.
                final AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
                List<OrderDetail> oneOrderDetail = new ArrayList<>();
                oneOrderDetail.add(getItem(position));

                addOrderDetailDialog.initialDialog(kala, oneOrderDetail,visitItemDetailsActivity, getContext(),context, customer, 0, new AddOrderDetailDialog.OnResultReady() {
                    @Override
                    public void onResult(OrderDetail detail, int position2) {
                        // In the order's list, the edited detail replaces the entry with the same
                        // product ID at the same index, so the order keeps its sequence.
                        List<OrderDetail> orderDetails=new ArrayList<>();
                        orderDetails=order.getOrderDetails();
                        for (int i=0;i<orderDetails.size();i++){
                            if(orderDetails.get(i).getProductID()==detail.getProductID()){
                                orderDetails.remove(i);
                                orderDetails.add(i,detail);
                            }
                        }
                        order.setOrderDetails(orderDetails);
                        // In the adapter the old item is removed and the new one appended, so an
                        // edited row moves to the bottom; editing the first of three rows makes it
                        // the third.
                        OrderAdapter.this.remove(getItem(position));
                        OrderAdapter.this.add(detail);
                        ((VisitItemDetailsActivity)context).onUpdate(order);
                        OrderAdapter.this.notifyDataSetChanged();
                        reCalculate();
                    }
                });



                // The decimal key is enabled whenever a count field loses focus; focusing the
                // parts field always disables it.
                addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) addOrderDetailDialog.dot.setEnabled(true);
                        else if (hasFocus) addOrderDetailDialog.dot.setEnabled(false);
                    }
                });
                // Focusing the units field disables the decimal key only when the product's MohVah
                // is not 1; otherwise the key keeps its current state.
                addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) addOrderDetailDialog.dot.setEnabled(true);
                        else if ( hasFocus && kala.getMohVah()!=1) addOrderDetailDialog.dot.setEnabled(false);
                    }
                });

            }
        });


        return v;
    }


    /**
     * Lets the field handle the touch itself first, so focus and caret still move, then hides the
     * soft keyboard and returns true so the touch counts as handled.
     */
    public void disableKeyboard(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

    }

    public void setVisitItemDetailsActivity(VisitItemDetailsActivity visitItemDetailsActivity) {
        this.visitItemDetailsActivity = visitItemDetailsActivity;
    }

    /**
     * Does nothing until setVisitItemDetailsActivity has supplied the activity.
     */
    private void reCalculate(){
        if (visitItemDetailsActivity != null) {
            visitItemDetailsActivity.showCalculations();
        }
    }


}
