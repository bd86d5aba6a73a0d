/*
 * Shows one product passed in the fragment arguments: its title, expiry, unit, prices, promotion,
 * a browsable picture gallery and stock totals, with per-warehouse stock in a spinner. The
 * arguments must carry EXTRA_KALA and EXTRA_TAG, and EXTRA_CUSTOMER when customer prices apply. In
 * buy mode the cart button opens AddOrderDetailDialog. Each result it returns is kept in
 * temp_order_details, added to the hosting CatalogueFragmentActivity's order, and shown as a
 * count. The optional Updatable is then notified. When an existing order detail is passed, the
 * screen opens in edit state with that detail's count already shown.
 */
package com.example.nazemi.atiranhamrah.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.nazemi.atiranhamrah.Activities.CatalogueFragmentActivity;
import com.example.nazemi.atiranhamrah.Adapters.MojAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Builds its whole state in onCreateView, so the fields below are valid only after the view
 * exists, and it must be hosted by CatalogueFragmentActivity for the add-to-order path.
 */
public class CatalogueFragment extends Fragment {

    /**
     * Argument keys read from getArguments; EXTRA_TAG holds TAG_SHOW or TAG_BUY, and only TAG_BUY
     * reveals the cart button and count.
     */
    public static final String EXTRA_TAG = "tag";
    public static final String TAG_SHOW = "show";
    public static final String TAG_BUY = "show&buy";
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_KALA = "kala";
    public static final String EXTRA_ORDERDETAIL = "orderDetail";
    public static final String EXTRA_CUSTOMER = "customer";
    /**
     * Local list of lines made here: it starts with the edited detail when one is passed, then
     * gets new dialog results appended (position -1) or replaced at the given position.
     */
    public List<OrderDetail> temp_order_details=new ArrayList<OrderDetail>();
    LayoutInflater inflator;
    Customer customer;
    public TextView ghMasraf, exp, discnt, jozdarvahed, tedadAghlameEntkhab,vahed,vahedp,kol,joz;
    public TextView lblProductTitle;
    Spinner mojSpinner;
    MojAdapter mojAdapter;
    TextView foroush,count,countTxt,productsNum;
    ImageView imgProduct;
    Intent intent;
    NumberFormat format;
    Currency currency;
    float foroshp;
    List<Anb> anbarList;
    Order order;
    RelativeLayout back;
    ImageView addToorder;
    String type;
    ArrayList<String> pics;
    View prev, next;
    /**
     * Stays -1 while there are no pictures; otherwise it indexes pics, from 0 to pics.size() - 1.
     */
    int currentPicIndex = -1;
    ImageView promoIcon;
    TextView promoText;
    double rawPrice;
    LinearLayout promoLay;
    /**
     * Optional listener; when null, order changes are not reported outside the host activity.
     */
    Updatable<Order> updatable;
    OrderDetail editorderDetail;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.catalogue, container, false);
        FontManager.instance().setTypefaceImmediate(rootView);


        inflator = getActivity().getLayoutInflater();
        intent = getActivity().getIntent();
        // Every later step reads this product, so EXTRA_KALA must be present and hold a Kala.
        Kala clickedKala = (Kala)getArguments().getSerializable(EXTRA_KALA) ;

        anbarList = clickedKala.getMojodi();
        customer=(Customer)getArguments().getSerializable(EXTRA_CUSTOMER);
        type = getArguments().getString(EXTRA_TAG);
        // Prices are shown as whole numbers with the default locale's grouping, so 12345.6 is
        // rounded to 12346 before grouping.
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);
        lblProductTitle = (TextView) rootView
                .findViewById(R.id.lblProductTitle);
        joz= (TextView) rootView.findViewById(R.id.jozCatalogue);
        vahed=(TextView)rootView.findViewById(R.id.vaheditem);
        vahedp= (TextView) rootView.findViewById(R.id.vahedp);
        imgProduct = (ImageView) rootView.findViewById(R.id.imgProduct);
        next = rootView.findViewById(R.id.next);
        prev = rootView.findViewById(R.id.prev);
        productsNum = (TextView) rootView.findViewById(R.id.productsNum);
        exp = (TextView) rootView.findViewById(R.id.exp);
        ghMasraf = (TextView) rootView.findViewById(R.id.ghMasraf);
        discnt = (TextView) rootView.findViewById(R.id.tt);
        jozdarvahed = (TextView) rootView.findViewById(R.id.jozdarvahed);
        mojSpinner = (Spinner) rootView.findViewById(R.id.moj);
        addToorder = (ImageView) rootView
                .findViewById(R.id.order);
        addToorder.setImageDrawable(new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_add_shopping_cart)
                .color(Color.parseColor("#737373"))
                .sizeDp(24));
        count = (TextView) rootView.findViewById(R.id.count);
        countTxt=(TextView)rootView.findViewById(R.id.counttxt);
        foroush= (TextView) rootView.findViewById(R.id.foroush);
        promoIcon=(ImageView)rootView.findViewById(R.id.promoIcon);
        promoText=(TextView)rootView.findViewById(R.id.promoText);
        promoLay=(LinearLayout) rootView.findViewById(R.id.promoLay);
        // The promotion row appears only when PromotionText is non-null; otherwise it is removed
        // from the layout entirely.
        if (clickedKala.PromotionText!=null)
        {
            promoLay.setVisibility(View.VISIBLE);
            promoText.setText(clickedKala.PromotionText);


            promoIcon.setImageDrawable(new IconicsDrawable(getContext())
                    .icon(GoogleMaterial.Icon.gmd_star)
                    .color(getContext().getResources().getColor(R.color.myYellowTire))
                    .sizeDp(24));
        }
        else
        {
            promoLay.setVisibility(View.GONE);
        }


        pics = clickedKala.getFullPicsUri();
        if (pics == null || pics.size() == 0) {


            imgProduct.setImageResource(R.drawable.noimage);
            next.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);

        } else {
            // Starts on the first picture with prev hidden; the arrows get click handlers only
            // when there are at least two pictures.
            currentPicIndex = 0;
            showPic(0);
            if (pics.size() > 1) {
                next.setVisibility(View.VISIBLE);
                prev.setVisibility(View.GONE);
                next.setOnClickListener(view -> {
                    showPic(currentPicIndex+1);
                });
                prev.setOnClickListener(view -> {
                    showPic(currentPicIndex-1);
                });

            }


        }

        // Show mode leaves the cart controls at their layout defaults; only buy mode turns them on
        // and makes the button clickable.
        if (type.equals(TAG_BUY))
        {
            addToorder.setVisibility(View.VISIBLE);
            addToorder.setClickable(true);
            count.setVisibility(View.VISIBLE);
            countTxt.setVisibility(View.VISIBLE);
        }

        // Edit mode: the count is the total in base units, unitCount × getMohVah() + detailCount,
        // so 2 units of 12 plus 3 pieces shows 27.0, because the sum is a double.
        if (getArguments().containsKey(EXTRA_ORDERDETAIL)){
            editorderDetail=(OrderDetail)getArguments().getSerializable(EXTRA_ORDERDETAIL);
            temp_order_details.add(editorderDetail);
            addToorder.setImageDrawable(new IconicsDrawable(getContext())
                    .icon(GoogleMaterial.Icon.gmd_shopping_cart)
                    .color(getContext().getResources().getColor(R.color.myBlue))
                    .sizeDp(24));
                    count.setText((editorderDetail.
                            getUnitCount().doubleValue() * clickedKala.getMohVah() +
                            editorderDetail.getDetailCount()) + "");
        }
        else {
            addToorder.setImageDrawable(new IconicsDrawable(getContext())
                    .icon(GoogleMaterial.Icon.gmd_add_shopping_cart)
                    .color(getContext().getResources().getColor(R.color.primary))
                    .sizeDp(28));

        }

        lblProductTitle.setText(clickedKala.getNaKa());
        exp.setText(clickedKala.getExpirationDate());
        // An empty or missing expiry date is replaced by a fixed no-expiry label.
        if (clickedKala.getExpirationDate() == null || clickedKala.getExpirationDate().equals(""))
            exp.setText("انقضا ندارد");
        vahedp.setText(clickedKala.getVahSanj());
        ghMasraf.setText(format.format(clickedKala.FinalSalePrice) + "");
        discnt.setText(clickedKala.getMaxTaf() + " %  ");
        jozdarvahed.setText("("+clickedKala.getMohVah()+")");
        // The list price comes from the product's own lookup, with the customer's price group in
        // buy mode (the price the line is charged) and the app-wide default group otherwise.
        foroshp = clickedKala.getForoshp(customer != null ? SQLite.select().from(CustGrp.class)
                .where(CustGrp_Table.GroupRdf.eq(customer.getGroupRdf())).querySingle().getPriceNo()
                : App.getSetInfo().getDefaultPriceGrp());
        // The list price uses the same whole-number format as the final sale price above; the
        // CustGrp lookup must find the customer's group for buy mode to work.
        foroush.setText(format.format(foroshp ) + "");

        // Links each stock record back to this product before the records are listed in the
        // spinner.
        anbarList=setAppendix(anbarList,clickedKala);

        List<String> allAnbar = new ArrayList<>();
        mojAdapter = new MojAdapter(getContext(), R.layout.mojodiha);
        // The totals come back in a fixed order (parts, units, then the two advance counts); index
        // 1 fills the unit label and index 0 the parts label, and longValue truncates, so 3.9
        // shows as 3.
        List<Float> mojodiKol = get_mojodi_kol(anbarList);
        vahed.setText(mojodiKol.get(1).longValue()+"");
        joz.setText(mojodiKol.get(0).longValue()+"");
        mojAdapter.addAll(anbarList);

        mojAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mojSpinner.setAdapter(mojAdapter);
        addToorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
                // Opens the dialog for this product with no existing detail and 0.0, passing the
                // customer so the dialog can price the line.
                addOrderDetailDialog.initialDialog(clickedKala, null, getActivity(), getContext(),
                        getActivity(), customer, 0.0, new AddOrderDetailDialog.OnResultReady() {
                            @Override
                            public void onResult(OrderDetail orderDetail, int position) {
                                // Position -1 marks a new line; any other position replaces that
                                // entry in the local list.
                                if (position == -1) {
                                    temp_order_details.add(orderDetail);
                                }
                                //edit mode
                                else
                                    temp_order_details.set(position, orderDetail);

                                // The detail is also added to the host activity's shared order,
                                // which is what the Updatable receives, so the cast requires a
                                // CatalogueFragmentActivity host.
                                editorderDetail = orderDetail;
                                ((CatalogueFragmentActivity) getActivity()).order.addOrderDetail(editorderDetail);
                                //countChange
                                    count.setText((editorderDetail.
                                            getUnitCount().doubleValue() * clickedKala.getMohVah() +
                                            editorderDetail.getDetailCount()) + "");
                                if (updatable != null)
                                    updatable.onUpdate(((CatalogueFragmentActivity) getActivity()).order);
                                // Switches to the filled cart icon to show that the product now
                                // has a line in the order.
                                addToorder.setImageDrawable(new IconicsDrawable(getContext())
                                        .icon(GoogleMaterial.Icon.gmd_shopping_cart)
                                        .color(getContext().getResources().getColor(R.color.myBlue))
                                        .sizeDp(24));
                            }
                        });
                // These listeners are attached after initialDialog returns, so that call must
                // already have created the dialog's fields; the dot key is disabled while the
                // parts field has focus and enabled again on leaving it.
                addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (!hasFocus) {
                            addOrderDetailDialog.dot.setEnabled(true);
                            return;
                        } else if (hasFocus)
                            addOrderDetailDialog.dot.setEnabled(false);

                    }
                });
                // For the unit count the dot key is disabled only when getMohVah() is not 1, so
                // products whose unit holds one piece keep it available.
                addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            addOrderDetailDialog.dot.setEnabled(true);

                            return;
                        } else if (hasFocus)
                            if (clickedKala.getMohVah() != 1) {
                                addOrderDetailDialog.dot.setEnabled(false);


                            }
                    }
                });
                // The price field follows the same rule as the parts field: dot disabled while
                // focused, enabled once focus leaves.
                addOrderDetailDialog.detailPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus)
                            addOrderDetailDialog.dot.setEnabled(true);
                        else if (hasFocus)
                            addOrderDetailDialog.dot.setEnabled(false);
                    }
                });
            }


        });
        return rootView;// return the fragment view
    }

    /**
     * Clamps the requested index by wrapping: below 0 goes to the last picture and pics.size()
     * goes to the first, so with three pictures showPic(3) shows index 0 and showPic(-1) shows
     * index 2. It then sets the arrows so next is hidden on the last picture and prev on the
     * first.
     */
    private void showPic(int picIndex) {
        if (picIndex < 0) {
            currentPicIndex = pics.size() - 1;
        } else if (picIndex == pics.size()) {
            currentPicIndex = 0;
            next.setVisibility(View.GONE);

        } else {
            currentPicIndex = picIndex;
        }

        if (picIndex == pics.size() - 1) {
            next.setVisibility(View.GONE);
            if (pics.size() > 1)
                prev.setVisibility(View.VISIBLE);
        } else if (currentPicIndex == 0) {
            prev.setVisibility(View.GONE);
            if (pics.size() > 1)
                next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.VISIBLE);
        }

        // Falls back to the noimage drawable when the path is missing, is a directory or throws;
        // otherwise Glide loads the file scaled to fit and centred.
        try {
            String pic = pics.get(currentPicIndex);
            File picAdr = new File(pic);
            if (picAdr == null || !picAdr.exists() || picAdr.isDirectory()) {
                imgProduct.setImageResource(R.drawable.noimage);
            } else {
                Glide.with(getContext()).load(pic).fitCenter().into(imgProduct);
            }
        } catch (Exception ex) {
            imgProduct.setImageResource(R.drawable.noimage);
        }
    }



    /**
     * Sums the four stock figures over all warehouses and returns them as [parts, units, advance
     * parts, advance units]; an empty list gives four zeros.
     */
    public List<Float> get_mojodi_kol(List<Anb> anbarha) {
        float joz = 0, vah = 0, jozP = 0, vahP = 0;
        List<Float> mojoudi=new ArrayList<>();
        for (Anb anbar : anbarha) {
            vah += anbar.getMojkavah();
            vahP += anbar.getMojodiPish_vah();
            joz += anbar.getMojkajoz();
            jozP += anbar.getMojodiPish_joz();
        }

        mojoudi.add(joz);
        mojoudi.add(vah);
        mojoudi.add(jozP);
        mojoudi.add(vahP);
        return mojoudi;
    }

    /**
     * Changes the given records in place and returns the same list, so callers may keep either
     * reference.
     */
    public List<Anb> setAppendix(List<Anb> anbars, Kala k) {
        for (Anb a : anbars) {
            a.setKala(k);
        }
        return anbars;
    }



    /**
     * Price levels 1 to 5 select the matching getForosh column, so level 3 returns getForosh3();
     * any other level, or a null ForoshPrice, returns 99.
     */
    public float getForoshp(int price_n, ForoshPrice foroshprice) {
        float f = 99;
        if (foroshprice != null) {
            switch (price_n) {
                case 1:
                    f = foroshprice.getForosh1();
                    break;
                case 2:
                    f = foroshprice.getForosh2();
                    break;
                case 3:
                    f = foroshprice.getForosh3();
                    break;
                case 4:
                    f = foroshprice.getForosh4();
                    break;
                case 5:
                    f = foroshprice.getForosh5();
                    break;
            }
        }
        return f;
    }

    public Updatable<Order> getUpdatable() {
        return updatable;
    }

    /**
     * Must be set before a dialog result arrives for that result to be reported.
     */
    public void setUpdatable(Updatable<Order> updatable) {
        this.updatable = updatable;
    }
}
