/*
 * Builds the screen for creating or editing a PishDaryaft record for the customer passed in the
 * "Customer" extra. When the intent type equals EXTRA_DARYAFT_EDIT, the record from the extra
 * fills the screen with its check, POS and multi-factor lists; otherwise the lists start empty and
 * today's Iranian date and the current time are shown. Cash typed into naghdSum is added to check
 * and POS items from AddCheckDialog and AddPosDialog by showCalculations, while showDaryaftiFactor
 * sums the static multiFactors prices plus extraFactorPrice. checkSumThenSave validates these
 * totals before saveDaryaft stores the record and its children, optionally posting it to the
 * server and deleting a new record if that fails. A "sentFlag" extra makes the screen read-only.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Adapters.PishCheckAdapter;
import com.example.nazemi.atiranhamrah.Adapters.PishPosAdapter;
import com.example.nazemi.atiranhamrah.Adapters.VisitAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftMultiFactor;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.AddCheckDialog;
import com.example.nazemi.atiranhamrah.fragments.AddPosDialog;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.AppDatabase;
import com.example.nazemi.atiranhamrah.util.CalendarTool;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import org.joda.time.DateTime;

public class NewPishDaryaftActivity extends AppCompatActivity {

    /**
     * Serves three roles: it is the intent type that marks edit mode, the extra key holding the
     * edited PishDaryaft, and the key under which the record is returned as the activity result.
     */
    public static final String EXTRA_DARYAFT_EDIT = "daryaftEdit";

    View anch;
    Button saveAndSendDaryaft;
    Button saveDaryaft;
    Button removeDaryaft;
    EditText description;
    TextView profilTextView;
    TextView daryaftTime;
    TextView daryafti;
    TextView totalSum;
    TextView checkSum;
    TextView posSum;
    TextView daryaftDate;
    View emptyCheck, emptyPos;
    Button newPos;
    Button newCheck;
    TextView selectFactors;
    int duration;
    View view;
    VisitAdapter visitAdapter;
    public List<OrderDetail> order_details = new ArrayList<>();
    public List<Order> orderList;
    /**
     * Starts empty in onCreate and is passed to AppDatabase.removeAll only when an edited record
     * is saved.
     */
    public List<Order> removedOrders;
    PishCheckAdapter checksAdapter;
    ListView checkListView;
    ListView posListView;
    PishPosAdapter posAdapter;
    private List<PishDaryaftPos> posDetails;
    private List<PishDaryaftGetCheck> checkDetails;
    /**
     * Static, so it is shared with other classes. It is reset to 0 for a new record, loaded from
     * Extra when editing, added on top of the factor prices in daryaftiFactor, and written back to
     * Extra on save.
     */
    public static double extraFactorPrice;
    /**
     * Static and replaced in every onCreate, either by a new empty list or by the edited record's
     * list, so it always belongs to the most recently created instance of this screen.
     */
    private static List<PishDaryaftMultiFactor> multiFactors;
    /**
     * Returns the live list itself, so callers that add to it change what showDaryaftiFactor and
     * saveDaryaft see.
     */
    public static List<PishDaryaftMultiFactor> getMultiFactors() {
        return multiFactors;
    }
    /**
     * Target amount taken from the selected factors. When it is above zero, checkSumThenSave
     * requires the entered total to equal it exactly.
     */
    private double daryaftiFactor;
    private double totalSumValue;
    private double posSumValue;
    private double checkSumValue;
    /**
     * Formats today's Gregorian date with the pattern yyyy/MM/dd through android's DateFormat.
     * getJustIranianDate splits the result on "/".
     */
    public static String justDate() {
        Date now = new Date();
        DateFormat df = new DateFormat();
        String pattern = "yyyy/MM/dd";
        return String.valueOf(df.format(pattern,
                now));
    }
    /**
     * Pads the month and day entries in place and returns the same array. A month of "7" becomes
     * "07", while a day of "12" is left as is. The array needs at least three entries, or indexing
     * throws.
     */
    public static String[] dateTemplate(String[] dateJalli) {
        if (dateJalli[1].length() < 2) {
            dateJalli[1] = "0" + dateJalli[1];
        }
        if (dateJalli[2].length() < 2) {
            dateJalli[2] = "0" + dateJalli[2];
        }
        return dateJalli;
    }
    /**
     * Converts Joda's current millisecond time to whole seconds by integer division, so 1999 ms
     * becomes 1.
     */
    public static long  getEpochDate()
    {
        DateTime dt = new DateTime();
        return dt.getMillis()/1000;
    }
    /**
     * Converts today's Gregorian date through CalendarTool. It expects getIranianDate to return
     * three slash-separated parts, then pads month and day to two digits with dateTemplate.
     */
    public static String getJustIranianDate() {
        String[] date = justDate().split("/");
        CalendarTool ctObj = new CalendarTool(Integer.valueOf(date[0]),
                Integer.valueOf(date[1]), Integer.valueOf(date[2]));
        String newDate = ctObj.getIranianDate();
        String[] dateJalli = newDate.split("/");
        dateJalli = dateTemplate(dateJalli);
        newDate = dateJalli[0] + "/" + dateJalli[1] + "/" + dateJalli[2];
        return newDate;
    }

    // merge factors into the current list: update price of known ones, append new ones
    public static void addAllDaryafts(List<PishDaryaftMultiFactor> allFactors) {
        // Matching is by Shfacfo. Every existing entry with that Shfacfo takes the new Price, and
        // only unmatched factors are appended. If allFactors holds the same Shfacfo twice, the
        // first is appended and the second only overwrites its price. multiFactors must already be
        // set by onCreate, or the inner loop dereferences null.
        for (PishDaryaftMultiFactor newFactor : allFactors) {
            boolean found = false;
            for (PishDaryaftMultiFactor factor : multiFactors) {
                if (factor.Shfacfo == newFactor.Shfacfo) {
                    found = true;
                    factor.Price = newFactor.Price;
                }
            }
            if (!found) {
                multiFactors.add(newFactor);
            }
        }
    }
    /**
     * Cash amount entered by the user. showCalculations reads it through App.getValueOfTextView
     * into naghdSumValue.
     */
    EditText naghdSum;
    private double naghdSumValue;
    Intent intent;
    PishDaryaft daryaftEdit;
    private Activity context;
    Date dateOfcreation = new Date();
    NumberFormat format;
    TextView mande, moName;
    Currency currency;
    TableLayout tl;
    boolean saveIfEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the anonymous listeners and dialogs below can use this activity as their
        // Context.
        context = this;

        setContentView(R.layout.activity_new_pishdaryaft);
        // With zero fraction digits, every sum shows as a whole number with the locale's grouping,
        // so 1234.6 displays as "1,235".
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);

        FontManager.instance().setTypefaceImmediate(this.getWindow().getDecorView());

        //hiding keyboard on opening activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        intent = getIntent();

        // Required extra: customer is used below and in the listeners without a null check.
        customer = (Customer) getIntent().getSerializableExtra("Customer");

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        profileLayout = (LinearLayout) findViewById(R.id.profile);
        // Tapping the profile opens a QuickAction popup with a single item. Choosing it starts
        // actssActivity with the customer's Shmo as the intent type and the name as "custName".
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int ID_DOWN = 2;
                QuickAction.setDefaultColor(R.color.md_white_1000);
                QuickAction.setDefaultTextColor(Color.BLACK);

                ActionItem down = new ActionItem(ID_DOWN, "عملكرد", R.drawable.amalkard_24);
                final QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);

                quickAction.setColorRes(R.color.md_white_1000); //change background color
                quickAction.setTextColorRes(R.color.md_black_1000);
                quickAction.setTextColor(Color.BLACK);
                quickAction.addActionItem(down);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {

                        // The item is recognised by its title, so this text must stay identical to
                        // the ActionItem title above.
                        if (item.getTitle().equals("عملكرد")) {
                            Intent intent = new Intent(context, actssActivity.class);
                            intent.setType(String.valueOf(customer.getShmo()));
                            intent.putExtra("custName", customer.getMoname());
                            startActivity(intent);
                        }
                    }
                });
                quickAction.show(v);
            }
        });

        moName = (TextView) findViewById(R.id.moName);
        mande = (TextView) findViewById(R.id.balance);
        daryafti = (TextView) findViewById(R.id.daryafti);
        description = (EditText) findViewById(R.id.describDaryaftEditText);
        naghdSum = (EditText) findViewById(R.id.naghdPrice);
        posSum = (TextView) findViewById(R.id.posSum);
        totalSum = (TextView) findViewById(R.id.totalSum);
        checkSum = (TextView) findViewById(R.id.checkSum);
        daryaftTime = (TextView) findViewById(R.id.daryaftTime);
        daryaftDate = (TextView) findViewById(R.id.daryaftDate);
        profilTextView = (TextView) findViewById(R.id.prof);
        saveDaryaft = (Button) findViewById(R.id.saveDaryaftBtn);
        removeDaryaft = (Button) findViewById(R.id.removeDaryaftBtn);
        saveAndSendDaryaft = (Button) findViewById(R.id.saveAndSendDaryaftBtn);
        newPos = (Button) findViewById(R.id.newPosBtn);
        newCheck = (Button) findViewById(R.id.newCheckBtn);
        selectFactors = (TextView) findViewById(R.id.selectFactor);
        emptyPos = findViewById(R.id.emptyPos);
        emptyCheck = findViewById(R.id.emptyCheck);
        // These lists are created before the edit branch below fills them, and the listeners
        // append to them later.
        orderList = new ArrayList<Order>();
        removedOrders = new ArrayList<Order>();
        posDetails = new ArrayList<PishDaryaftPos>();
        checkDetails = new ArrayList<PishDaryaftGetCheck>();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moName.setText(customer.getMoname());
        // A negative balance is shown in green and a positive one in red; a zero balance leaves
        // the view untouched.
        color(customer.getMan(), mande);

        // Edit mode is detected by the intent type, not by whether the extra is present.
        // saveDaryaft repeats the same test.
        if (intent.getType() != null && intent.getType().equals(EXTRA_DARYAFT_EDIT)) {
            daryaftEdit = (PishDaryaft) intent.getSerializableExtra(EXTRA_DARYAFT_EDIT);
            // loadLists must run before multiFactorList, checksList and posList are read.
            daryaftEdit.loadLists();
            multiFactors = daryaftEdit.multiFactorList;
            extraFactorPrice = daryaftEdit.Extra;
            // Computes the same total as showDaryaftiFactor, which is called again after this
            // branch.
            daryaftiFactor = 0;
            for (PishDaryaftMultiFactor item : getMultiFactors()) {
                daryaftiFactor += item.Price;
            }
            daryaftiFactor += extraFactorPrice;

            // The record's items are added to this screen's own lists, which saveDaryaft later
            // assigns back to checksList and posList.
            checkDetails.addAll(daryaftEdit.checksList);
            posDetails.addAll(daryaftEdit.posList);
            daryaftTime.setText(daryaftEdit.ClockTime);
            removeDaryaft.setVisibility(View.VISIBLE);

            if (daryaftEdit.Comment != null) {
                description.setText(daryaftEdit.Comment);
            }
            daryaftDate.setText(daryaftEdit.DateRecive);
            // The int cast drops fractions, so a Naghd of 1500.75 shows as "1500". The text
            // watcher is not attached yet, which is why showCalculations is called explicitly
            // afterwards.
            naghdSum.setText("" + (int) daryaftEdit.Naghd);
            // Hides the "empty" placeholders only when loaded items exist.
            if (checkDetails.size() > 0) {
                emptyCheck.setVisibility(View.GONE);
            }
            if (posDetails.size() > 0) {
                emptyPos.setVisibility(View.GONE);
            }

            // Adapters must exist before any dialog callback calls posAdapter.add or
            // checksAdapter.add.
            showPosAndCheckListview();
            showCalculations();
        } else {
            // A new record starts with a fresh static list and no extra amount, so values left
            // over from an earlier instance do not carry over.
            multiFactors = new ArrayList<>();
            extraFactorPrice = 0;
            daryaftiFactor =0;
            daryaftDate.setText(getJustIranianDate());
            daryaftTime.setText(getTime());
            showPosAndCheckListview();
        }

        // Shows the factor total in both modes.
        showDaryaftiFactor();

        // Every change to the cash text recomputes all totals, which keeps naghdSumValue current
        // for checkSumThenSave.
        naghdSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                showCalculations();
            }
        });

        saveDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSumThenSave(false);
            }
        });

        // After confirmation, removeDaryaft is called. A toast appears when it returns false,
        // which happens when no record is being edited or its delete fails.
        removeDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyAppDialog d = new MyAppDialog(NewPishDaryaftActivity.this)
                        .setMyTitle("حذف پیش دریافت")
                        .setText("آیا می خواهید این پیش دریافت را حذف کنید ؟")
                        .setPosotive("بله", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                if (!removeDaryaft()) {
                                    Toast.makeText(getApplicationContext(), "خطا در حذف پیش دریافت", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegative("خیر");
                d.show();

            }
        });

        // With "sentFlag", the send button stays disabled even though its listener is set below.
        // It is restyled further down as a status label.
        if (intent.hasExtra("sentFlag") ) {
            saveAndSendDaryaft.setEnabled(false);
        }

        saveAndSendDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSumThenSave(true);
            }
        });

        newPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null initial item means a new entry. The result goes both to posDetails, which
                // feeds the totals, and to the adapter, which feeds the list view.
                new AddPosDialog().initialDialog(null, context, new AddPosDialog.OnPosReady() {
                    @Override
                    public void onResult(PishDaryaftPos pos, int position) {
                        posDetails.add(pos);
                        posAdapter.add(pos);
                        emptyPos.setVisibility(View.GONE );
                        posAdapter.notifyDataSetChanged();
                        showCalculations();
                    }
                });
            }
        });

        newCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the POS dialog: the new check goes to checkDetails for totals and to
                // checksAdapter for display.
                new AddCheckDialog().initialDialog(null, context, new AddCheckDialog.OnCheckReady() {
                    @Override
                    public void onResult(PishDaryaftGetCheck checkDetail, int position) {
                        checkDetails.add(checkDetail);
                        checksAdapter.add(checkDetail);
                        emptyCheck.setVisibility(View.GONE );
                        checksAdapter.notifyDataSetChanged();
                        showCalculations();
                    }
                });
            }
        });

        // Request code 1. Any RESULT_OK from this screen makes onActivityResult recompute the
        // factor total.
        selectFactors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewPishDaryaftActivity.this, NotPaidFactorsActivity.class);
                i.setType(String.valueOf(customer.getShmo()));
                i.putExtra("custName", customer.getMoname());
                startActivityForResult(i, 1);
            }
        });

        // Read-only mode for a record already sent: the editing controls are hidden or disabled.
        if (intent.hasExtra("sentFlag")) {
            selectFactors.setVisibility(View.GONE);
            newCheck.setVisibility(View.GONE);
            newPos.setVisibility(View.GONE);
            saveDaryaft.setVisibility(View.GONE);
            removeDaryaft.setVisibility(View.GONE);

            description.setEnabled(false);
            naghdSum.setEnabled(false);

            saveAndSendDaryaft.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_stork));
            saveAndSendDaryaft.setTextColor(Color.parseColor("#2961FE"));
            saveAndSendDaryaft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_more_vert_blue_24dp, 0, 0, 0);
            saveAndSendDaryaft.setText("این دریافتی ارسال شده است  ");
        }
    }

    /**
     * The sum is truncated to an int. For example, checks of 1000, POS of 500.5 and no cash give
     * 1500; this passes against a factor total of 1500 but fails against 1500.5, because the
     * double compares unequal. A factor total of 0 skips the match check entirely.
     */
    private void checkSumThenSave(boolean sendToServer) {
        int sumDaryafti = (int) (checkSumValue + posSumValue + naghdSumValue );
        if (sumDaryafti <= 0) {
            Toast.makeText(getApplicationContext(), "جمع دریافتی ها بايد مقداري مثبت باشد.", Toast.LENGTH_LONG).show();
        } else if (daryaftiFactor>0 && daryaftiFactor != sumDaryafti) {
            Toast.makeText(getApplicationContext(), "جمع دریافتی ها با مبلغ دریافتیی از فاکتور مطابقت ندارد.", Toast.LENGTH_LONG).show();
        } else{
            saveDaryaft(sendToServer);
        }
    }

    /**
     * Creates new adapters on every call and fills them from the current lists. Both list views
     * share the view with id android.R.id.empty as their empty view.
     */
    private void showPosAndCheckListview() {
        checkListView = (ListView) findViewById(R.id.check_main_table);
        posListView = (ListView) findViewById(R.id.pos_main_table);
        checkListView.setEmptyView(findViewById(android.R.id.empty));
        posListView.setEmptyView(findViewById(android.R.id.empty));

        posAdapter = new PishPosAdapter(this, R.layout.pish_pos_item_layout);
        checksAdapter = new PishCheckAdapter(this, R.layout.pish_check_item_layout);

        posAdapter.addAll(posDetails);
        checksAdapter.addAll(checkDetails);

        posListView.setAdapter(posAdapter);
        checkListView.setAdapter(checksAdapter);
    }

    @Override
    public void onBackPressed() {
        // The dialog is always built but is shown only for editable records; with "sentFlag" the
        // screen closes at once without asking.
        MyAppDialog dialog = new MyAppDialog(this)
                .setMyTitle("خروج از صفحه پیش دریافت")
                .setText("آيا مي خواهيد بدون ذخيره اطلاعات از ثبت دریافت خارج شويد؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegative("خیر", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
            }
        });

        if (intent.hasExtra("sentFlag") ) {
            finish();
        }
        else
            dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. The total is recomputed from the shared static list,
        // which other code can change through addAllDaryafts or getMultiFactors.
        if (resultCode == RESULT_OK) {
            showDaryaftiFactor();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes from scratch each time. For example, factors of 2000 and 3000 with an extra of
     * 500 give 5500, displayed as "5,500".
     */
    public void showDaryaftiFactor(){
        daryaftiFactor=0;
        for (PishDaryaftMultiFactor item : getMultiFactors()) {
            daryaftiFactor += item.Price;
        }
        daryaftiFactor += extraFactorPrice;
        daryafti.setText("" + format.format(daryaftiFactor));
    }

    /**
     * Rebuilds all three sums from the lists and the cash field. checkSumThenSave and saveDaryaft
     * read the stored values, so this must have run after the last change, as the text watcher and
     * item callbacks ensure.
     */
    public void showCalculations() {
        posSumValue = 0;
        checkSumValue =0;
        naghdSumValue = App.getValueOfTextView(naghdSum);

        for (PishDaryaftPos item : posDetails) {
            posSumValue += item.price;
        }
        for (PishDaryaftGetCheck item : checkDetails) {
            checkSumValue += item.Price;
        }
        totalSumValue = posSumValue + checkSumValue + naghdSumValue;
        posSum.setText("" + format.format(posSumValue));
        checkSum.setText("" + format.format(checkSumValue));
        totalSum.setText("" + format.format(totalSumValue));
    }

    Customer customer;
    LinearLayout profileLayout;

    int selectedCustomer;

    /**
     * Pads only the minutes, so the result is "9:05" at five past nine and "14:30" in the
     * afternoon.
     */
    public String getTime() {
        DateTime dateTime = new DateTime(System.currentTimeMillis());

        int minute = dateTime.getMinuteOfHour();


        String mins;
        if (minute > 9) {
            mins = minute + "";
        } else {
            mins = "0" + minute;
        }
        return dateTime.getHourOfDay() + ":" + mins;
    }


    /**
     * Writes the raw double without formatting, so -2500 shows as "2500.0 بس". Zero leaves the
     * text and color unchanged.
     */
    public void color(double balance) {
        if (balance < 0) {
            mande.setText(Math.abs(balance) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setText(Math.abs(balance) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * The TextView parameter shadows the field. The local format drops fractions, so -2500.4 shows
     * as "2,500 بس".
     */
    public void color(double balance, TextView mande) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        if (balance < 0) {
            mande.setText(format.format(Math.abs(balance)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (balance > 0) {
            mande.setText(format.format(Math.abs(balance)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    //delete Daryaft object from db,
    // send back the removed object as result and
    // then close current activity
    public boolean removeDaryaft() {
        // The id is read before deletion and returned together with the record and a "remove"
        // flag, so the caller can drop the entry from its own data.
        if (daryaftEdit != null) {
            int id = daryaftEdit.GhnoPishDaryaft;
            if (!daryaftEdit.delete()) {
                return false;
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DARYAFT_EDIT, daryaftEdit);
            intent.putExtra("remove", true);
            intent.putExtra("id", id);
            setResult(Activity.RESULT_OK, intent);
            finish();

            return true;
        }
        return false;
    }

    /**
     * Line checks: no lines assigned shows a toast; several lines with an active line of -1 shows
     * another toast; a single line with -1 quietly makes that line active. get_ActiveLine must
     * hold an integer string, or parseInt throws.
     */
    public void saveDaryaft(final boolean flagSentLocalDaryaft) {
        List<DTOLine> lines = App.getSetInfo().getMyLines();
        if (lines == null || lines.size() == 0) {
            Toast.makeText(getApplicationContext(), "لاین کاری تخصیص نیافته.\n" +
                    " لطفا از صفحه تنظیمات لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
        } else if(lines.size()>1 && Integer.parseInt(App.getSetInfo().get_ActiveLine())==-1){
            Toast.makeText(getApplicationContext(), "لاین کاری مشخص نشده.\n" +
                    " لطفا از صفحه اصلی لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
        } else {
            if (Integer.parseInt(App.getSetInfo().get_ActiveLine()) == -1) {
                App.getSetInfo().set_ActiveLine(""+lines.get(0).LineID);
            }

            boolean flagEditPish;
            PishDaryaft daryaft;
            // if action came from an edit button then the receipt is passed by intent via extra data
            flagEditPish = getIntent().getType() != null && getIntent().getType().equals(EXTRA_DARYAFT_EDIT);
            if (flagEditPish) {
                //edit an existing Daryaft
                daryaft = daryaftEdit;
            } else {
                //add new Daryaft to db
                daryaft = new PishDaryaft();
            }
            // These values are overwritten below from the screen fields, so the record ends up
            // with the displayed date and time either way.
            if (!flagEditPish) {
//        A new Daryaft gets the customer, the current time and the date
                daryaft.Shmo = customer.getShmo();
                daryaft.ClockTime = getTime();
                daryaft.DateRecive = daryaftDate.getText().toString();
            }
            daryaft.Extra = extraFactorPrice;
            if (!description.getText().toString().equals("") && description.getText().toString() != null)
                daryaft.Comment = App.getCorrectString(description.getText().toString());
                // The record is saved before its child items, which are each linked to it and
                // saved next.
                daryaft.save();

            for (PishDaryaftGetCheck checkitem : checkDetails) {
                checkitem.PishDaryaft = daryaft;
                checkitem.save();
            }

            daryaft.checksList = checkDetails;
            for (PishDaryaftPos posItem : posDetails) {
                posItem.PishDaryaft = daryaft;
                posItem.save();
            }
            daryaft.posList = posDetails;
            for (PishDaryaftMultiFactor multiItem : multiFactors) {
                multiItem.PishDaryaft = daryaft;
                multiItem.save();
            }
            SetInfo setInfo = App.getSetInfo();
            String carrierNum = setInfo.get_carrierNum();
            // The carrier number must be numeric, or Integer.valueOf throws NumberFormatException
            // after the child items have already been saved.
            daryaft.VisitorID = Integer.valueOf(carrierNum);
            daryaft.SysID = Integer.parseInt(setInfo.get_ActiveLine());
            daryaft.multiFactorList = multiFactors;
            daryaft.Comment = App.getCorrectString(description.getText().toString());
            daryaft.DateRecive = daryaftDate.getText().toString();
            daryaft.ClockTime = daryaftTime.getText().toString();
            daryaft.Shmo = customer.Shmo;
            daryaft.Naghd = naghdSumValue;
            // The second save stores the fields assigned after the children were written.
            daryaft.save();
            // Only when editing, the removed orders are deleted and the edited record is set as
            // the result for the caller.
            if (flagEditPish) {
                AppDatabase.removeAll(removedOrders);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DARYAFT_EDIT, daryaft); // put back edited object to intent
                setResult(Activity.RESULT_OK, intent);
            }

            if (flagSentLocalDaryaft) {
                // Date is set just before the upload. The record stays saved locally while the
                // request runs, and one of the callbacks dismisses the progress dialog.
                daryaft.Date = getJustIranianDate();
                final ProgressDialog progress = MyAppDialog.showSendProgress(this);
                ServerMethods.Post_addPishDaryaft(daryaft, new OnServerResult<PishDaryaft>() {
                    @Override
                    public void onResult(AtiranResult<PishDaryaft> data) {
                        progress.dismiss();
                        // Any of a null response, a Status other than 1, or a null Result counts
                        // as failure and triggers rollBack.
                        if (data == null || data.Status != 1 || data.Result == null) {
                            rollBack(daryaft, flagEditPish);
                            Toast.makeText(context, "خطا در ثبت پیش دریافت!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(NewPishDaryaftActivity.this, "پیش دریافت ارسال شد", Toast.LENGTH_SHORT).show();
                        // The Result is checked for null but not read; the local record is saved
                        // once more before the screen closes.
                        daryaft.save();
                        NewPishDaryaftActivity.this.finish();
                    }

                    @Override
                    public void onFail(ResponseStatus status) {
                        super.onFail(status);
                        progress.dismiss();
                        rollBack(daryaft, flagEditPish);
                        Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else {
                Toast.makeText(getApplicationContext(), " اطلاعات پيش دريافت جديد ذخيره شد", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Deletes only a newly created PishDaryaft; an edited record keeps its local save. Child items
     * are not deleted here.
     */
    private void rollBack(PishDaryaft daryaft, boolean flagEditPish) {
        if (!flagEditPish)
            daryaft.delete();
    }

    /**
     * Deletes the item from storage and drops it from posDetails. The adapter and the totals are
     * not updated by this method.
     */
    public void removePosItem(PishDaryaftPos item) {
        item.delete();
        posDetails.remove(item);
    }
    /**
     * Same as removePosItem for checks; the list removal comes first here, but the order does not
     * affect the result.
     */
    public void removeCheckItem(PishDaryaftGetCheck item) {
        checkDetails.remove(item);
        item.delete();
    }
}
