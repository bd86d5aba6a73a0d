/*
 * Binds products to RecyclerView rows and lets the user order them for the current customer. Each
 * row shows the name, expiry, price, discount, stock totals and a spinner of per-warehouse stock;
 * on tablets it also shows a photo. The adapter keeps a map from product id to the summed order
 * line for that product, so every row can show how much is already ordered. A row tap opens
 * AddOrderDetailDialog; its result updates the order lines, tells ProductActivity, rebuilds the
 * map entry and redraws. A long press fetches the product again from the server, saves it locally
 * and swaps it into the list.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.example.nazemi.atiranhamrah.Activities.ProductActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.AddOrderDetailDialog;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

public class CardssAdapter extends RecyclerView.Adapter<CardssAdapter.MyViewHolder> {

    /**
     * Rows in display order. getKalaList hands out this same list, and none of the add or remove
     * methods call a notify method, so the caller must do so after changing it.
     */
    private List<Kala> kalaList = new ArrayList<>();
    /**
     * Used by the long-press refresh in onBindViewHolder.
     */
    ServerMethods serverMethods = new ServerMethods();
    /**
     * With the three-argument constructor this is the caller's own list object, so lines the
     * dialog adds or replaces are visible to the caller too.
     */
    public List<OrderDetail> temp_order_details = new ArrayList<>();
    /**
     * Keys are the decimal string of a product id, and each holds the sum of that product's order
     * lines. Rows and the dialog look keys up with the product's shka, so a row only finds its
     * order when the shka and the line's product id are the same number.
     */
    public HashMap<String, OrderDetail> kalaToOrderDetail = new HashMap<>();
    private Context mContext;

    View v;
    ImageView order;
    Anb anb;

    double rawPrice;

    static int status = 0;

    /**
     * Holds the views of one product row; the view ids are found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView lblProductTitle, jozT, jozPT, vahedT, vahedPT, mojTText, kol;
        RelativeLayout mojHolderT;
        public TextView joz, jozP, vahed, vahedP, vahedp, exp;
        TextView numberOfKala;
        public TextView ghMasraf;
        public TextView discnt;
        public TextView jozdarvahed;
        Spinner mojSpinner;
        ImageView addToOrder;
        TextView foroshPrice;
        public ImageView thumbnail, overflow;
        ImageView boughtItem;
        MojAdapter mojAdapter;
        ImageView promoIcon;
        TextView promoText;
        LinearLayout promoLay;
        public View view;
        ImageView kalaPhoto;

        public MyViewHolder(View view) {
            super(view);
            // The adapter-wide field v is overwritten by every new holder, so it refers to the
            // most recently created row.
            v = view;
            this.view = view;
            FontManager.instance()
                    .setTypefaceImmediate(view);
            lblProductTitle = (TextView) view.findViewById(R.id.lblProductTitle);
            // format and currency are adapter fields set again in each holder constructor.
            // onBindViewHolder depends on format, which is always set because a holder exists
            // before binding. With no fraction digits, 12345.6 shows as 12,346 in the default
            // locale's grouping.
            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);
            currency = Currency.getInstance("IRR");
            jozT = view.findViewById(R.id.jozitemT);
            jozPT = view.findViewById(R.id.jozitemPishT);
            vahedT = view.findViewById(R.id.vaheditemT);
            vahedPT = view.findViewById(R.id.vaheditemPishT);
            mojTText = view.findViewById(R.id.mojTText);
            mojHolderT = view.findViewById(R.id.mojHolderT);
            joz = view.findViewById(R.id.jozitem);
            jozP = view.findViewById(R.id.jozitemPish);
            vahed = view.findViewById(R.id.vaheditem);
            vahedP = view.findViewById(R.id.vaheditemPish);
            vahedp = view.findViewById(R.id.vahedpitem);
            exp = view.findViewById(R.id.expitem);
            numberOfKala = view.findViewById(R.id.numberOfKala);
            ghMasraf = (TextView) view.findViewById(R.id.ghMasrafitem);
            discnt = (TextView) view.findViewById(R.id.ttitem);
            jozdarvahed = (TextView) view.findViewById(R.id.jozdarvaheditem);
            mojSpinner = view.findViewById(R.id.mojitem);
            addToOrder = view.findViewById(R.id.order);
            foroshPrice = view.findViewById(R.id.foroush);
            promoIcon = view.findViewById(R.id.promoIcon);
            promoText = view.findViewById(R.id.promoText);
            promoLay = view.findViewById(R.id.promoLay);
            kalaPhoto = view.findViewById(R.id.kalaPhoto);
        }


    }

    /**
     * With no customer, rows get no click listener for ordering and show&buy mode leaves the price
     * label unset.
     */
    public CardssAdapter(Context mContext) {
        this.mContext = mContext;
    }

    private Customer customer;

    public CardssAdapter(Context mContext, Customer customer) {
        this.mContext = mContext;
        this.customer = customer;
    }


    /**
     * Builds kalaToOrderDetail from order lines that already exist, so rows show their ordered
     * counts from the first bind.
     */
    public CardssAdapter(Context mContext, List<OrderDetail> order_details, Customer customer) {
        this.mContext = mContext;
        this.temp_order_details = order_details;
        this.customer = customer;

        // Sum up the order details of each product into one entry
        for (int i = 0; i < temp_order_details.size(); i++) {
            String key = "" + temp_order_details.get(i).getProductID();
            OrderDetail detail = temp_order_details.get(i);
            OrderDetail old = kalaToOrderDetail.get(key);
            // Sums are written to a new OrderDetail, not to the line in temp_order_details. For
            // example, lines for product 7 with detail counts 3 and 5 and unit counts 1 and 2
            // leave one entry "7" with 8 and 3.
            OrderDetail newDetail = new OrderDetail(detail);
            if (old != null) {
                newDetail.setDetailCount(old.getDetailCount() + detail.getDetailCount());
                newDetail.setUnitCount(old.getUnitCount().add(detail.getUnitCount()));
            }

            kalaToOrderDetail.put(key, newDetail);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // The isTablet resource picks the layout; onBindViewHolder reads the same flag to decide
        // whether to load photos.
        boolean tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item_tablet, parent, false);

        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item, parent, false);

        }

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final Kala kala = kalaList.get(position);
        holder.lblProductTitle.setText(kala.getNaKa());
        holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext()).icon(GoogleMaterial.Icon.gmd_add_shopping_cart).color(FlowManager.getContext().getResources().getColor(R.color.primary)).sizeDp(24));
        holder.exp.setText(kala.getExpirationDate());
        // The null check comes before equals, so a missing date does not throw; both null and
        // empty are replaced by a fixed label.
        if (kala.getExpirationDate() == null || kala.getExpirationDate().equals(""))
            holder.exp.setText("انقضا ندارد");
        holder.vahedp.setText(kala.getVahSanj());
        holder.ghMasraf.setText(format.format(kala.getFinalSalePrice()));
        holder.discnt.setText(kala.getMaxTaf() + " %  ");
        holder.jozdarvahed.setText(" ( " + kala.MohVah + " ) ");


        ArrayList<String> items = new ArrayList<>();

        List<Float> mojodiAnbars = new ArrayList<>();

        List<Anb> mojoudi = kala.getMojodi();
        for (Anb m : mojoudi)
            m.kala = kala;


        // The list order is joz, vahed, pish joz, pish vahed. longValue drops the fraction, so
        // 12.9 shows as 12.
        List<Float> mojodiKol = get_mojodi_kol(kala.getMojodi());
        holder.vahed.setText("" + mojodiKol.get(1).longValue());
        holder.joz.setText("" + mojodiKol.get(0).longValue());
        holder.vahedP.setText("" + mojodiKol.get(3).longValue());
        holder.jozP.setText("" + mojodiKol.get(2).longValue());
        // When the preference is off, the total views are hidden explicitly because a recycled row
        // may have shown them. When it is on, every bind runs a local query over all warehouse
        // rows with this product's shka.
        if (App.sp.getBoolean("ShowAllInventoriesSum", false)) {
            holder.mojTText.setVisibility(View.VISIBLE);
            holder.mojHolderT.setVisibility(View.VISIBLE);

            List<Anb> MojodiAllAnbars = SQLite.select()
                    .from(Anb.class)
                    .where(Anb_Table.shka.eq(kala.getShka()))
                    .queryList();

            List<Float> mojodiKolT = get_mojodi_kol(MojodiAllAnbars);

            holder.vahedT.setText("" + mojodiKolT.get(1).longValue());
            holder.jozT.setText("" + mojodiKolT.get(0).longValue());
            holder.vahedPT.setText("" + mojodiKolT.get(3).longValue());
            holder.jozPT.setText("" + mojodiKolT.get(2).longValue());
        } else {
            holder.mojTText.setVisibility(View.GONE);
            holder.mojHolderT.setVisibility(View.GONE);
        }
        boolean tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);

        // Any exception while building or checking the file, such as a null path passed to File,
        // falls back to the no-image drawable.
        if (tabletSize) {
            String folder_main = App.getMainFolder();
            final File direct = new File(Environment.getExternalStorageDirectory(), folder_main);
            String imageUrl = kala.getFullPicUri();

            try {
                File imageFile = new File(imageUrl);
                if (imageFile.exists() && !imageFile.isDirectory()) {
                    Glide.with(FlowManager.getContext())
                            .load(imageUrl)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(holder.kalaPhoto);
                } else
                    holder.kalaPhoto.setImageResource(R.drawable.noimage);
            } catch (Exception e) {
                holder.kalaPhoto.setImageResource(R.drawable.noimage);
            }
        }


        // mContext must be a ProductActivity for this cast. An intent type of show&buy shows the
        // add button and, when there is a customer, the customer group's price. Any other non-null
        // type shows the default price group. A null type leaves the price label untouched.
        if (((ProductActivity) mContext).getIntent().getType() != null) {
            if (((ProductActivity) mContext).getIntent().getType().equals("show&buy")) {
                holder.addToOrder.setVisibility(View.VISIBLE);
                holder.addToOrder.setClickable(true);
                if (customer != null) {
                    CustGrp custGrp = SQLite.select()
                            .from(CustGrp.class)
                            .where(CustGrp_Table.GroupRdf.eq(customer.getGroupRdf()))
                            .querySingle();

                    // The customer's group is looked up by GroupRdf, and its PriceNo chooses which
                    // sale price of the product is shown.
                    float foroshp = kala.getForoshp(custGrp.PriceNo);
                    holder.foroshPrice.setText("" + format.format(foroshp));
                }

            } else {
                float foroshp = kala.getForoshp(App.getSetInfo().getDefaultPriceGrp());
                holder.foroshPrice.setText("" + format.format(foroshp));


            }
        }

        // A new spinner adapter is made on every bind, so a recycled row never keeps another
        // product's warehouses.
        holder.mojAdapter = new MojAdapter(FlowManager.getContext(), R.layout.mojodiha);

        ArrayList<String> rdfs = new ArrayList<>();
        ArrayList<ArrayList<Anb>> stackOfMoj = new ArrayList<>();
        // Merge the stock rows that belong to the same warehouse
        for (int i = 0; i < mojoudi.size(); i++) {
            int rdf = mojoudi.get(i).getRdf_anbars();

            // After a removal, j-- makes the loop re-check the element that shifted into slot j.
            // For example, warehouses [5, 3, 5] become [5, 3], and the first row holds both 5s'
            // counts. The totals shown above were computed before this merge.
            for (int j = i + 1; j < mojoudi.size(); j++) {
                if (mojoudi.get(j).rdf_anbars == rdf) {
                    mojoudi.get(i).setMojkavah(mojoudi.get(i).getMojkavah() + mojoudi.get(j).getMojkavah());
                    mojoudi.get(i).setMojkajoz(mojoudi.get(i).getMojkajoz() + mojoudi.get(j).getMojkajoz());
                    mojoudi.get(i).setMojodiPish_vah(mojoudi.get(i).getMojodiPish_vah() + mojoudi.get(j).getMojodiPish_vah());
                    mojoudi.get(i).setMojodiPish_joz(mojoudi.get(i).getMojodiPish_joz() + mojoudi.get(j).getMojodiPish_joz());
                    mojoudi.remove(j);
                    j--;
                }
            }
        }

        // The spinner is filled after the merge, so it lists each warehouse once.
        holder.mojAdapter.addAll(mojoudi);

        holder.mojAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        OrderDetail orderDetail = kalaToOrderDetail.get("" + kala.getShka());
        if (orderDetail != null) {
            holder.numberOfKala.setGravity(Gravity.CENTER_VERTICAL);
            // The shown count is in small units: detail count plus units times MohVah. For
            // example 4 + 2 * 12 = 28.0, and 2.5 units of one piece show 2.5.
            holder.numberOfKala.setText(String.valueOf(
                    orderDetail.getDetailCount() + (orderDetail.getUnitCount().doubleValue() * kala.getMohVah())
            ));
            holder.numberOfKala.setGravity(Gravity.CENTER_VERTICAL);
            // A blue cart marks a product that is already in the order. The else branch resets
            // both the label and the icon, because the row may be recycled from an ordered
            // product.
            holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext()).icon(GoogleMaterial.Icon.gmd_shopping_cart).color(FlowManager.getContext().getResources().getColor(R.color.myBlue)).sizeDp(24));
        } else {
            holder.numberOfKala.setText("");
            holder.addToOrder.setImageDrawable(new IconicsDrawable(FlowManager.getContext()).icon(GoogleMaterial.Icon.gmd_add_shopping_cart).color(FlowManager.getContext().getResources().getColor(R.color.primary)).sizeDp(28));
        }

        // A null promotion hides the promotion layout again, for the same reason with recycled
        // rows.
        if (kala.PromotionText != null) {
            holder.promoLay.setVisibility(View.VISIBLE);
            holder.promoText.setText(kala.PromotionText);
            holder.promoIcon.setImageDrawable(new IconicsDrawable(FlowManager.getContext()).icon(GoogleMaterial.Icon.gmd_star).color(FlowManager.getContext().getResources().getColor(R.color.myYellowTire)).sizeDp(24));
        } else {
            holder.promoLay.setVisibility(View.GONE);
        }


        holder.mojSpinner.setAdapter(holder.mojAdapter);
        if (tabletSize) {
            // On a tap, the product image from the same file path is shown at its original size in
            // a title-less dialog.
            holder.kalaPhoto.setOnClickListener(new View.OnClickListener() {
                int clicks = 0;

                @Override
                public void onClick(View v) {
                    clicks++;
                    final Dialog d = new Dialog(v.getContext());

                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.catalogue_preview);
                    ImageView img = (ImageView) d.findViewById(R.id.imgProduct);

                    String folder_main = App.getMainFolder();
                    final File direct = new File(Environment.getExternalStorageDirectory(), folder_main);

                    String imageUrl = kala.getFullPicUri();

                    try {
                        File imageFile = new File(imageUrl);
                        if (imageFile.exists() && !imageFile.isDirectory()) {
                            Glide.with(FlowManager.getContext())
                                    .load(imageUrl)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .into(img);
                        } else
                            holder.kalaPhoto.setImageResource(R.drawable.noimage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.kalaPhoto.setImageResource(R.drawable.noimage);
                    }

                    d.show();


                }
            });
        }


        // Whatever show&buy set above, the button ends up not clickable here, and ordering starts
        // from the row click below.
        holder.addToOrder.setClickable(false);
        if (customer != null) {

            // Rows are only tappable for ordering when a customer is set.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    double oldCount = 0;

                    // The text set above is empty or a count, so Double.parseDouble reads back
                    // the current ordered quantity. An empty label means nothing has been ordered
                    // yet.
                    if (holder.numberOfKala.getText().length() > 0)
                        oldCount = Double.parseDouble(holder.numberOfKala.getText().toString());

                    // Passing true makes the dialog receive null instead of the order line list.
                    showAddOrderDetailDialog(kala, oldCount, true);

                }
            });


        }

        // Returning true consumes the long press, so the row's click listener does not also fire.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The wait dialog is dismissed on both the result path and the failure path.
                final ProgressDialog progress = MyAppDialog.showWaitProgress(mContext);

                // The fresh product replaces this row's product wherever the list holds it when
                // the reply comes.
                serverMethods.Get_KalaByShKa(kala.getShka(), new OnServerResult<Kala>() {
                    @Override
                    public void onResult(AtiranResult<Kala> data) {
                        progress.dismiss();

                        // Only a successful result is saved, its stock loaded and merged into App,
                        // and put in the list; a failed one only shows the message.
                        if (data.Status == 1) {
                            data.Result.save();

                            data.Result.getMojodi(true);
                            App.mergeKala(data.Result);

                            // Replacing at the product's current index keeps the list order; a
                            // list that no longer holds it is left as it is. notifyDataSetChanged
                            // redraws every row.
                            int at = kalaList.indexOf(kala);
                            if (at != -1)
                                kalaList.set(at, data.Result);
                            notifyDataSetChanged();

                            Toast.makeText(mContext, "اطلاعات محصول " + kala.getNaKa() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                            data.Status = 0;
                        } else
                            Toast.makeText(mContext, "خطا در به روزرساني", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        super.onFail(rs);
                        progress.dismiss();
                        Toast.makeText(mContext, "خطا در به روزرساني", Toast.LENGTH_SHORT).show();
                    }
                });


                return true;
            }
        });
    }

    /**
     * Opens the quantity dialog for kala, starting from oldCount. When empty is true the dialog
     * gets no order lines; otherwise it gets temp_order_details. The dialog's result drives every
     * later change to the order state.
     */
    public void showAddOrderDetailDialog(final Kala kala, double oldCount, boolean empty) {
        Activity activity = null;
        try {
            activity = (Activity) mContext.getApplicationContext();
        } catch (Exception e1) {
        }

        final AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
        addOrderDetailDialog.initialDialog(kala, empty ? null : this.temp_order_details, activity, FlowManager.getContext(), mContext, customer, oldCount, new AddOrderDetailDialog.OnResultReady() {
            @Override
            public void onResult(OrderDetail detail, int position) {
                // A position of -1 means a new line and appends it; any other position replaces
                // the line at that index.
                if (position == -1)
                    temp_order_details.add(detail);
                else
                    temp_order_details.set(position, detail);
                ((ProductActivity) mContext).onUpdate(temp_order_details);

                String key = "" + kala.getShka();
                OrderDetail old = kalaToOrderDetail.get(key);
                OrderDetail newDetail = new OrderDetail(detail);
                if (position != -1) {
                    // An edited line is already in old with its earlier counts, so the product's
                    // sum is taken again from its lines.
                    newDetail.setDetailCount(0);
                    newDetail.setUnitCount(BigDecimal.ZERO);
                    for (OrderDetail line : temp_order_details)
                        if (line.getProductID() == kala.getShka()) {
                            newDetail.setDetailCount(newDetail.getDetailCount() + line.getDetailCount());
                            newDetail.setUnitCount(newDetail.getUnitCount().add(line.getUnitCount()));
                        }
                } else if (old != null) {
                    // A new line adds to any existing sum. For example, an entry of 4 pieces and 2
                    // units plus a new line of 1 piece and 0 units gives 5 and 2.
                    newDetail.setDetailCount(old.getDetailCount() + detail.getDetailCount());
                    newDetail.setUnitCount(old.getUnitCount().add(detail.getUnitCount()));
                }

                kalaToOrderDetail.put(key, newDetail);

                // Redraws every row so the count label and cart icon match the new map entry.
                notifyDataSetChanged();
            }
        });

        // The dialog's dot key is disabled while the piece count has focus and enabled again when
        // focus leaves, so piece counts are typed as whole numbers.
        addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }


            }
        });
        // The unit count only blocks the dot when a unit holds more than one piece, so fractional
        // units such as 2.5 can be typed only when MohVah is 1.
        addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus && kala.getMohVah() != 1) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }


            }
        });
        // The price field also disables the dot while it has focus.
        addOrderDetailDialog.detailPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(true);
                } else if (hasFocus) {
                    addOrderDetailDialog.dot.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return kalaList.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Kala> getKalaList() {
        return kalaList;
    }

    /**
     * Formatter for prices; it is created in each MyViewHolder constructor.
     */
    NumberFormat format;
    Currency currency;
    float mojodi = 0;
    float foroshp;
    private long shkala;
    int joz, vahed;

    Double finalp, itemPrice;
    TextView final_price, total_num, discount_rial;
    double disc, detailPrc;

    Dialog dialog;

    // Returns the totals as [joz, vahed, pish joz, pish vahed]
    public List<Float> get_mojodi_kol(List<Anb> anbarha) {
        // Floats are summed over every row, so an empty list gives four zeros. For example, rows
        // with 2 and 1 vahed and 5 and 3 joz give 8 joz and 3 vahed in slots 0 and 1.
        float joz = 0, vah = 0, jozP = 0, vahP = 0;
        List<Float> mojoudi = new ArrayList<Float>();
        for (Anb anb : anbarha) {
            vah += anb.getMojkavah();
            vahP += anb.getMojodiPish_vah();
            joz += anb.getMojkajoz();
            jozP += anb.getMojodiPish_joz();
        }
        mojoudi.add(joz);
        mojoudi.add(vah);
        mojoudi.add(jozP);
        mojoudi.add(vahP);
        return mojoudi;
    }


    public void addItem(Kala k) {

        kalaList.add(k);
    }

    /**
     * pos must be between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addItem(Kala k, int pos) {

        kalaList.add(pos, k);
    }

    public void addAll(List<Kala> list) {
        kalaList.addAll(list);
    }

    /**
     * Removes only the first element equal to k under equals.
     */
    public void removeItem(Kala k) {

        kalaList.remove(k);

    }

    public void clearAll() {
        kalaList.clear();
    }

    /**
     * Price numbers 1 to 5 pick the matching sale price; any other number returns 0 without
     * reading foroshPrice.
     */
    public float getForoshp(int priceN, ForoshPrice foroshPrice) {
        float fp = 0;
        switch (priceN) {
            case 1:
                fp = foroshPrice.getForosh1();
                break;
            case 2:
                fp = foroshPrice.getForosh2();
                break;
            case 3:
                fp = foroshPrice.getForosh3();
                break;
            case 4:
                fp = foroshPrice.getForosh4();
                break;
            case 5:
                fp = foroshPrice.getForosh5();
                break;
        }
        return fp;
    }

}
