/*
 * Builds and shows a modal editor for one order line of a product (Kala), using an on-screen
 * keypad that types into four EditText fields: tedadVahed, tedadjoz, darsadTakhfif and
 * detailPrice. Each field has a text watcher that parses its value into a shared instance field
 * (vahed, joz, disc or jprice), recomputes rawPrice and finalp, and refreshes the total, final
 * price and discount labels. Submitting checks the counts and, if configured, warehouse stock,
 * then writes those shared fields into a new or existing OrderDetail and passes it to
 * OnResultReady with its list index. A server lookup fills the last-price spinner whenever its
 * answer arrives, and the static canShow flag decides whether the built dialog is actually shown.
 */
package com.example.nazemi.atiranhamrah.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Adapters.MySpinnerAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.LastPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AddOrderDetailDialog {
    public EditText tedadVahed = null;
    public EditText detailPrice = null;
    public EditText tedadjoz = null;
    public EditText darsadTakhfif = null;
    /**
     * Declared but not assigned anywhere in this class; the starting price comes from foroshp
     * instead.
     */
    public float defaultDetailPrice;
    public Button dot = null;
    /**
     * Static so that only one dialog can be shown at a time across instances; it is cleared by the
     * dismiss listener below, or when the window goes with its screen.
     */
    public static Boolean canShow = true;
    /**
     * Double copy of jprice, refreshed by every watcher before rawPrice is computed, so the joz
     * term always uses the current price.
     */
    Double itemPrice;
    Spinner spinner, promoSpinner;
    RelativeLayout lastPrice;
    ImageView imglp, promoIcon;
    RelativeLayout back;
    /**
     * rawPrice, finalp and disc are shared by the four text watchers and the submit handler, so
     * the submit handler always saves the figures from the most recent edit.
     */
    double rawPrice;
    double finalp;
    double disc;
    /**
     * Warehouse id saved with the line; it stays 1 until the warehouse spinner reports a
     * selection.
     */
    int RdfAnbar = 1;
    public Spinner InventoryNumber;

    NumberFormat format;
    /**
     * jprice is the price of one joz item; it starts at foroshp and is replaced by any edit of
     * detailPrice or by an existing line's stored price.
     */
    float jprice;
    float foroshp;
    Currency currency;
    String[] lastPriceTexts;
    /**
     * joz is parsed with parseInt and so only takes whole numbers, while vahed is a double and
     * accepts a fraction typed with the dot key.
     */
    int joz;
    double vahed;


    @SuppressWarnings("ConstantConditions")
    public void initialDialog(Kala kala, List<OrderDetail> temp_order_details, Activity activity, Context context, Context mContext, Customer customer, double oldCount, final OnResultReady onResultReady) {
        OrderDetail orderDetail = null;

        // Four display lines for the last-price spinner, filled by the server callback below; the
        // array is handed to the adapter only on a successful answer.
        lastPriceTexts = new String[4];
        //spinners icons
        int lastPriceIcons[] = new int[]{
                R.drawable.ic_timeline_black_24dp,
                R.drawable.nothing,
                R.drawable.nothing,
                R.drawable.nothing
        };

        int promotionIcons[] = new int[]{
                R.drawable.nothing
        };


        //using for set decimal point for digit
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);

        List<String> temp_nums = new ArrayList<>();
        List<String> info = new ArrayList<>();
        // Stays -1 when the product has no line yet; that value reaches OnResultReady with a newly
        // created OrderDetail.
        int position = -1;
        if (temp_order_details != null) {
            for (int i = 0; i < temp_order_details.size(); i++) {
                // Lines are matched on product id, and the loop breaks on the first match, so a
                // later duplicate for the same product is never edited.
                if (temp_order_details.get(i).getProductID() == kala.getShka()) {
                    orderDetail = temp_order_details.get(i);
                    position = i;
                    break;
                }
            }
        }
        // querySingle returns at most one row, and its price number is used at once to pick this
        // customer group's selling price for the product.
        CustGrp customerGroup = SQLite.select()
                .from(CustGrp.class)
                .where(CustGrp_Table.GroupRdf.eq(customer.getGroupRdf())).querySingle();

        foroshp = kala.getForoshp(customerGroup.getPriceNo());

        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A boolean resource picks the tablet or phone keypad layout; both must define every view
        // id looked up below.
        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            dialog.setContentView(R.layout.atiran_keyboard_tablet);
        } else
            dialog.setContentView(R.layout.atiran_keyboard_phone);
        Window window = dialog.getWindow();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // When another dialog already holds the flag, this one is built and wired but never shown.
        if (canShow) {
            canShow = false;
            dialog.show();

            int s = window.getDecorView().getHeight();
            System.out.println(s);
        }

        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());

        tedadVahed = (EditText) dialog.findViewById(R.id.numberPerUnit);
        tedadjoz = (EditText) dialog.findViewById(R.id.detail);
        darsadTakhfif = (EditText) dialog.findViewById(R.id.discountPercent);
        detailPrice = (EditText) dialog.findViewById(R.id.price);
        // setShowSoftInputOnFocus exists only from API 21; on older devices disableKeyboard below
        // is what keeps the system keyboard hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tedadVahed.setShowSoftInputOnFocus(false);
            tedadjoz.setShowSoftInputOnFocus(false);
            darsadTakhfif.setShowSoftInputOnFocus(false);
            detailPrice.setShowSoftInputOnFocus(false);
        }

        final LinearLayout submitOrder = (LinearLayout) dialog.findViewById(R.id.submitOrderIcon);
        final Button submitOrderIconButton = (Button) dialog.findViewById(R.id.submit);

        dot = (Button) dialog.findViewById(R.id.dot);
        back = (RelativeLayout) dialog.findViewById(R.id.back);
        //close dialog
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView total_num = (TextView) dialog.findViewById(R.id.total);
        final TextView final_price = (TextView) dialog.findViewById(R.id.sumPrice);
        final TextView discount_rial = (TextView) dialog.findViewById(R.id.discountPrice);
        // Prefills the price field before its watcher is attached, so this text does not trigger a
        // recompute; jprice is set directly on the next line instead.
        detailPrice.setText(format.format(foroshp) + "");

        jprice = foroshp;
        disc = 0;
        final TextView productName = (TextView) dialog.findViewById(R.id.productName);
        final TextView productCounter = (TextView) dialog.findViewById(R.id.productCounter);
        final TextView unit = (TextView) dialog.findViewById(R.id.unit);
        InventoryNumber = (Spinner) dialog.findViewById(R.id.bankSpinner);
        imglp = (ImageView) dialog.findViewById(R.id.imglp);
        promoIcon = (ImageView) dialog.findViewById(R.id.imgPromo);
        lastPrice = (RelativeLayout) dialog.findViewById(R.id.lastp);
        spinner = (Spinner) dialog.findViewById(R.id.lastpSpinner);
        promoSpinner = (Spinner) dialog.findViewById(R.id.promoSpinner);

        // One spinner entry per warehouse stock record, in "name:id" form, which the selection
        // listener splits to get RdfAnbar.
        for (Anb anb : kala.getMojodi()) {
            temp_nums.add(anb.getName() + ":" + anb.getRdf_anbars());
        }
        // The discount field is editable only when the discountApply preference is true; it
        // defaults to false, which leaves it disabled.
        if (App.sp.getBoolean("discountApply", false))
            darsadTakhfif.setEnabled(true);
        else
            darsadTakhfif.setEnabled(false);

        // Likewise, the price field is editable only when jozChange is true.
        if (App.sp.getBoolean("jozChange", false))
            detailPrice.setEnabled(true);
        else
            detailPrice.setEnabled(false);


        // Asynchronous; the spinner has no adapter until this returns, and the answer is used only
        // when Status is 1 and Result is not null, otherwise a long error toast is shown.
        ServerMethods.Get_LastForoshPrice((int) kala.getShka(), customer.getShmo(), new OnServerResult<LastPrice>() {
            @Override
            public void onResult(AtiranResult<LastPrice> data) {
                if (data.Result != null && data.Status == 1) {
                    LastDetail ld = new LastDetail();
                    LastDetail ld2 = new LastDetail();
                    String date = data.Result.Date;
                    float price = data.Result.getPrice();
                    String discountPercent = "" + data.Result.getDiscountPer();
                    info.add(date);
                    info.add(price + " ریال ");
                    info.add(discountPercent + "  % تخفیف ");
                    // Slot 0 pairs with the timeline icon in lastPriceIcons; the other three slots
                    // use the blank icon.
                    lastPriceTexts[0] = " آخرین سفارش ";
                    lastPriceTexts[1] = date;
                    lastPriceTexts[2] = "" + price + " ریال ";
                    lastPriceTexts[3] = discountPercent + "  % تخفیف ";

                    CustomAdapter customAdapter = new CustomAdapter(mContext, lastPriceIcons, lastPriceTexts);
                    spinner.setAdapter(customAdapter);
                } else {
                    Toast.makeText(mContext, "خطا در گرفتن اطلاعات از سرور", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The star icon and the one-line promotion spinner appear only for products with promotion
        // text; otherwise the icon is hidden and the spinner gets no adapter.
        if (kala.PromotionText != null) {
            promoIcon.setVisibility(View.VISIBLE);
            promoIcon.setImageDrawable(new IconicsDrawable(FlowManager.getContext()).icon(GoogleMaterial.Icon.gmd_star).color(FlowManager.getContext().getResources().getColor(R.color.myYellowTire)).sizeDp(24));
            String[] promotionArray = new String[1];
            promotionArray[0] = kala.PromotionText;
            CustomAdapter promotionAdapter = new CustomAdapter(mContext, promotionIcons, promotionArray);
            promoSpinner.setAdapter(promotionAdapter);
        } else {
            promoIcon.setVisibility(View.GONE);
        }

        // The visible icons open their spinners, so each spinner works as a dropdown anchored to
        // its icon.
        imglp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
        promoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoSpinner.performClick();
            }
        });
        MySpinnerAdapter adapter = new MySpinnerAdapter(mContext, R.layout.keyboard_spinner, temp_nums);
        adapter.setDropDownViewResource(R.layout.keyboard_spinner);
        InventoryNumber.setAdapter(adapter);
        InventoryNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are built as "name:id" below, so the part after the last colon is the
                // warehouse id, even for a name that holds a colon.
                String[] tmp = adapterView.getItemAtPosition(i).toString().split(":");
                RdfAnbar = Integer.parseInt(tmp[tmp.length - 1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        productName.setText(kala.getNaKa());
        productCounter.setText(kala.getMohVah() + "");
        unit.setText(kala.getVahSanj());

        // Checked once while the dialog is built: the dot key is disabled only if tedadVahed
        // already has focus and the product's getMohVah is not 1.
        if (tedadVahed.isFocused())
            if (kala.getMohVah() != 1)
                dot.setEnabled(false);

        // Editing an existing line: its values are written into the fields before any watcher is
        // attached, so the totals are computed by hand here instead of by the watchers.
        if (orderDetail != null) {
            tedadVahed.setText(orderDetail.getUnitCount().toString() + "");
            tedadjoz.setText(orderDetail.getDetailCount() + "");
            darsadTakhfif.setText(orderDetail.getDiscountPercent() + "");
            detailPrice.setText(orderDetail.getJozPrice().toString() + "");
            vahed = orderDetail.getUnitCount().doubleValue();
            joz = orderDetail.getDetailCount();
            disc = orderDetail.getDiscountPercent();
            itemPrice = (double) (jprice = orderDetail.getJozPrice().floatValue());
            // Same formula as the watchers; e.g. vahed 2, getMohVah 12, jprice 1000 and joz 3 give
            // 2 × 12000 + 3 × 1000 = 27000.
            this.rawPrice = (vahed * (jprice * kala.getMohVah()) + itemPrice * joz);
            double w = (joz + vahed * kala.getMohVah()) * (jprice);
            total_num.setText(format.format((long) w) + "");

            // The discount is applied as a percentage of rawPrice; with disc 10, 27000 becomes
            // 24300, and the discount label shows 2700.
            finalp = rawPrice * (100 - disc) / 100;
            final_price.setText(format.format(finalp) + " ريال");
            discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
        }

        // Appends a dot to whichever keypad field has focus; nothing happens when none of the four
        // has it.
        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tedadVahed.isFocused())
                    tedadVahed.setText(tedadVahed.getText().toString() + ".");
                else if (tedadjoz.isFocused())
                    tedadjoz.setText(tedadjoz.getText().toString() + ".");
                else if (darsadTakhfif.isFocused())
                    darsadTakhfif.setText(darsadTakhfif.getText().toString() + ".");
                else if (detailPrice.isFocused())
                    detailPrice.setText(detailPrice.getText().toString() + ".");
            }
        });
        // Effectively final copies so the anonymous submit listener can capture the found line and
        // its index.
        final OrderDetail finalOrderDetail = orderDetail;
        final int finalPosition = position;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canShow = true;
            }
        });
        // A screen destroyed while the dialog is open, as on a rotation, removes its window
        // without a dismiss, so the lock is also released when the window goes.
        App.onWindowGone(dialog, () -> canShow = true);
        // Saves the line from the shared fields that the watchers last set, not by parsing the
        // field text again.
        submitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both counts are zero, the toast is shown and nothing is passed on.
                if (vahed == 0 && joz == 0)
                    Toast.makeText(mContext, "مقادير سفارش نامعتبر است!", Toast.LENGTH_SHORT).show();
                else {

                    // The preference defaults to true, so the stock check runs only when
                    // OutOfStockOrder has been set to false.
                    if (!App.sp.getBoolean("OutOfStockOrder", true)) {
                        if (isOutOfStock(kala, RdfAnbar, vahed, joz, oldCount)) {
                            Toast.makeText(mContext, "موجودی انبار کافی نیست!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    OrderDetail od;
                    // A new line gets only the product id here; an existing line is changed in
                    // place, so the caller's list entry already holds the new values.
                    if (finalOrderDetail == null) {
                        od = new OrderDetail();
                        od.setProductID((int) kala.getShka());
                    } else
                        od = finalOrderDetail;
                    od.setRawPrice(rawPrice);
                    od.setDiscountPrice(rawPrice - finalp);
                    od.setTotalPrice(finalp);
                    // new BigDecimal(double) keeps the exact binary value of vahed, while the
                    // price uses BigDecimal.valueOf, which keeps the double's shortest decimal
                    // string.
                    od.setUnitCount(new BigDecimal(vahed));
                    od.setDetailCount(joz);
                    od.setJozPrice(BigDecimal.valueOf(jprice));
                    od.setDiscountPercent(disc);
                    od.setRdfAnbar(RdfAnbar);
                    // Without a callback the line is built but neither delivered nor dismissed,
                    // and the dialog stays open.
                    if (onResultReady != null) {
                        onResultReady.onResult(od, finalPosition);
                        dialog.dismiss();
                    }
                }
            }
        });
        // The button and its surrounding layout share one submit path.
        submitOrderIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder.performClick();
            }
        });

        // Removes the last character of the focused field, which fires that field's watcher; an
        // empty field is left as it is.
        final Button del = (Button) dialog.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (tedadVahed.isFocused()) {
                    String temp = tedadVahed.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        tedadVahed.setText(temp.substring(0, temp.length() - 1));
                    }
                } else if (tedadjoz.isFocused()) {
                    String temp = tedadjoz.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        tedadjoz.setText(temp.substring(0, temp.length() - 1));
                    }
                } else if (darsadTakhfif.isFocused()) {
                    String temp = darsadTakhfif.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        darsadTakhfif.setText(temp.substring(0, temp.length() - 1));
                    }
                } else if (detailPrice.isFocused()) {
                    String temp = detailPrice.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        detailPrice.setText(temp.substring(0, temp.length() - 1));
                    }
                }
            }
        });

        // Applied to all four fields, so a touch moves focus and the cursor while the system
        // keyboard stays hidden.
        disableKeyboard(tedadVahed);
        disableKeyboard(tedadjoz);
        disableKeyboard(darsadTakhfif);
        disableKeyboard(detailPrice);
        // The array index equals the digit each button types, which the loop below captures as
        // finalI.
        Button b[] = new Button[]{
                (Button) dialog.findViewById(R.id.number0),
                (Button) dialog.findViewById(R.id.number1),
                (Button) dialog.findViewById(R.id.number2),
                (Button) dialog.findViewById(R.id.number3),
                (Button) dialog.findViewById(R.id.number4),
                (Button) dialog.findViewById(R.id.number5),
                (Button) dialog.findViewById(R.id.number6),
                (Button) dialog.findViewById(R.id.number7),
                (Button) dialog.findViewById(R.id.number8),
                (Button) dialog.findViewById(R.id.number9)
        };
        for (int i = 0; i < b.length; i++) {
            final int finalI = i;
            final View.OnClickListener temp = new View.OnClickListener() {
                public void onClick(View v) {
                    if (tedadVahed.isFocused()) {
                        tedadVahed.setText(tedadVahed.getText().toString() + finalI);

                    } else if (tedadjoz.isFocused()) {
                        tedadjoz.setText(tedadjoz.getText().toString() + finalI);

                    } else if (darsadTakhfif.isFocused()) {
                        darsadTakhfif.setText(darsadTakhfif.getText().toString() + finalI);
                    } else if (detailPrice.isFocused()) {
                        detailPrice.setText(detailPrice.getText().toString() + finalI);
                    }
                }
            };

            b[i].setOnClickListener(temp);


        }
        // A view keeps one click listener, so this replaces the listener the loop gave number1;
        // both append the digit 1 to the focused field.
        Button temp = (Button) dialog.findViewById(R.id.number1);

        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tedadVahed.isFocused())
                    tedadVahed.setText(tedadVahed.getText().toString() + 1);
                else if (tedadjoz.isFocused())
                    tedadjoz.setText(tedadjoz.getText().toString() + 1);
                else if (darsadTakhfif.isFocused())
                    darsadTakhfif.setText(darsadTakhfif.getText().toString() + 1);
                else if (detailPrice.isFocused())
                    detailPrice.setText(detailPrice.getText().toString() + 1);
            }
        });


        // Each of the four watchers repeats the full recompute, so an edit of any field keeps the
        // total, final price and discount labels consistent with the others.
        tedadVahed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // A negative entry is stored as its absolute value and the field is rewritten,
                    // e.g. "-3" becomes "3.0", which runs this watcher again; text that does not
                    // parse, such as "" or ".", sets vahed to 0.
                    vahed = Math.abs(Double.valueOf(tedadVahed.getText().toString()));
                    if (Double.valueOf(tedadVahed.getText().toString()) < 0)
                        tedadVahed.setText(vahed + "");
                } catch (Exception e) {
                    vahed = 0;
                }

                itemPrice = (double) jprice;
                rawPrice = (vahed * (jprice * kala.getMohVah()) + itemPrice * joz);
                // Total item count times the unit price; e.g. joz 3 plus 2 × 12 gives 27 items, ×
                // 1000 = 27000, truncated to a long before formatting.
                double w = (joz + vahed * kala.getMohVah()) * (jprice);
                total_num.setText(format.format((long) w) + "");
                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        tedadjoz.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                try {
                    // Only whole numbers parse here, so text holding a dot from the dot key makes
                    // joz 0 until it is removed.
                    joz = Math.abs(Integer.parseInt(tedadjoz.getText().toString()));
                    if (Integer.parseInt(tedadjoz.getText().toString()) < 0)
                        tedadjoz.setText(joz + "");
                } catch (Exception e) {
                    joz = 0;
                }

                itemPrice = (double) jprice;
                rawPrice = (vahed * (jprice * kala.getMohVah()) + itemPrice * joz);
                double w = (joz + vahed * kala.getMohVah()) * (jprice);
                total_num.setText(format.format((long) w) + "");

                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            public void afterTextChanged(Editable s) {
            }
        });

        darsadTakhfif.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                try {
                    // Only the sign is corrected; no upper bound is applied, so a value of 150
                    // makes finalp equal to -0.5 × rawPrice.
                    disc = Math.abs(Double.valueOf(darsadTakhfif.getText().toString()));
                    if (Double.valueOf(darsadTakhfif.getText().toString()) < 0)
                        darsadTakhfif.setText(disc + "");
                } catch (Exception e) {
                    disc = 0;
                }
                itemPrice = (double) jprice;
                rawPrice = (vahed * (jprice * kala.getMohVah()) + itemPrice * joz);
                double w = (joz + vahed * kala.getMohVah()) * (jprice);
                total_num.setText(format.format((long) w) + "");
                finalp = rawPrice * (100 - disc) / 100;
                DecimalFormat dc = new DecimalFormat("0.00");
                final_price.setText(dc.format(finalp) + " ريال");
                discount_rial.setText(dc.format(rawPrice - finalp) + " ريال");


                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        detailPrice.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                try {
                    // getValueOfTextView removes grouping commas first, so a prefilled value such
                    // as "1,250" parses to 1250; a blank or non-numeric field makes jprice 0.
                    jprice = Math.abs(getValueOfTextView(detailPrice));
                    if (getValueOfTextView(detailPrice) < 0)
                        detailPrice.setText(format.format(jprice) + "");
                } catch (Exception e) {
                    jprice = 0;
                }

                itemPrice = (double) jprice;
                rawPrice = (vahed * (jprice * kala.getMohVah()) + itemPrice * joz);
                double w = (joz + vahed * kala.getMohVah()) * (jprice);
                total_num.setText(format.format((long) w) + "");

                finalp = rawPrice * (100 - disc) / 100;
                DecimalFormat dc = new DecimalFormat("0.00");

                final_price.setText(dc.format(finalp) + " ريال");
                discount_rial.setText(dc.format(rawPrice - finalp) + " ريال");


                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Looks only at the stock record whose id matches the selected warehouse; when none matches,
     * or its stock is below the request, the method returns true.
     */
    private boolean isOutOfStock(Kala kala, int rdfAnbar, double vahed, int joz, double oldCount) {
        for (Anb anb : kala.Mojodi) {
            if (anb.rdf_anbars == rdfAnbar) {

                double mojodiVah, mojodiJoz;
                double allMojodi;
                double orderCount;

                // A value of 0 (with pre-invoices) compares against the stock figures from
                // getMojodiPish_vah and getMojodiPish_joz; any other value compares against the
                // getMojkavah and getMojkajoz figures.
                int mojoodiType = App.sp.getInt("mojoodiType", 0);

                // The mojoodiType preference picks which pair of stock figures is compared; it
                // defaults to 0.
                if (mojoodiType == 0) {
                    mojodiVah = anb.getMojodiPish_vah();
                    mojodiJoz = anb.getMojodiPish_joz();
                } else {
                    mojodiVah = anb.getMojkavah();
                    mojodiJoz = anb.getMojkajoz();
                }
                // Both sides are counted in joz items: e.g. getMohVah 12, 2 vahed and 5 joz in
                // stock give 29, and an order of 1 vahed and 10 joz with oldCount 5 gives 27,
                // which fits.
                allMojodi = (mojodiVah * kala.getMohVah() + mojodiJoz);
                orderCount = vahed * kala.getMohVah() + joz + oldCount;
                if (allMojodi >= orderCount)
                    return false;
            }
        }
        return true;
    }

    /**
     * Removes both the ASCII comma and the Arabic comma before parsing; other non-numeric text
     * throws NumberFormatException, which the price watcher catches.
     */
    private static float getValueOfTextView(TextView tv) {
        return Float.valueOf(tv.getText().toString().replace(",", "").replace("،", ""));
    }


    /**
     * The touch is passed to the view by hand so focus and cursor placement still happen, then the
     * keyboard is hidden; returning true marks the event consumed, so the view does not handle it
     * a second time.
     */
    public static void disableKeyboard(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);

                InputMethodManager imm =  (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true; // return is important...
            }
        });

    }

    /**
     * Hides the system keyboard for whatever window the activity's focused view belongs to.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Receives the filled line and its index in the list passed to initialDialog, or -1 when the
     * line was newly created.
     */
    public interface OnResultReady {
        void onResult(OrderDetail orderDetail, int position);
    }
}
