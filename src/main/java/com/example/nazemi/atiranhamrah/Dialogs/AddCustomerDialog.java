/*
 * Collects a new customer's details in a dialog, validates the required ones and sends them to the
 * server for approval. The constructor binds the fields and wires the birth-date picker and the
 * confirm button. On confirm, the fields are read through getText and getTextNumber into a
 * TabletCustomer, optionally given a location from GpsChecker or App.getLastLocation, and posted
 * with ServerMethods.AddCustomer. The picker calls back onDateSet on this dialog, which writes the
 * chosen date into birth_date, and showDatePicker reads that same text to reopen the picker on the
 * stored date.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.TabletCustomer;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class AddCustomerDialog extends MyAppDialog implements DatePickerDialog.OnDateSetListener {

    private Activity activity;
    EditText name;
    EditText family;
    EditText tell1;
    EditText tell2;
    EditText cell;
    EditText address;
    EditText sharh;
    public EditText melli_code;
    public EditText tablo;
    public EditText owners_count;
    public EditText sabeghe;
    public EditText yakhchal_count;
    public EditText metraj_yakhchal;
    public EditText metraj_shop;
    public TextView birth_date;
    public CheckBox estijari;
    public CheckBox sendLocation;

    public AddCustomerDialog(final Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity; the activity is
        // kept for its fragment manager, which showDatePicker needs.
        activity = (Activity) context;
        setContentView(R.layout.add_customer_dialog);

        name = (EditText) findViewById(R.id.name);
        family = (EditText) findViewById(R.id.family);
        tell1 = (EditText) findViewById(R.id.tell);
        tell2 = (EditText) findViewById(R.id.tell2);
        cell = (EditText) findViewById(R.id.cell);
        address = (EditText) findViewById(R.id.address);

        sharh = (EditText) findViewById(R.id.sharh);
        melli_code = (EditText) findViewById(R.id.melli_code);
        tablo = (EditText) findViewById(R.id.tablo);
        owners_count = (EditText) findViewById(R.id.owners_count);
        sabeghe = (EditText) findViewById(R.id.sabeghe);
        yakhchal_count = (EditText) findViewById(R.id.yakhchal_count);
        metraj_yakhchal = (EditText) findViewById(R.id.metraj_yakhchal);
        metraj_shop = (EditText) findViewById(R.id.metraj_shop);
        birth_date = findViewById(R.id.birth_date);
        estijari = findViewById(R.id.estijari);
        sendLocation = findViewById(R.id.sendLocation);

        birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(birth_date);
            }
        });

        setMyTitle("مشتری جدید");

        setText("لطفا مشخصات مشتری را وارد کنید.");
        // Checks run in order and stop at the first failure with a toast, leaving the dialog open:
        // name, family, at least one of the three phone fields, then address.
        setPosotive("ثبت", new MyDialogOnClickListener() {
            @Override
            public void onClick(final Dialog dialog, Activity activity) {
                TabletCustomer customer = new TabletCustomer();
                // Name and family are trimmed before the empty test, while hasText on phones and
                // address is not, so a field of only spaces passes those later checks.
                if (name.getText().toString().trim().isEmpty())
                    toast(context, "نام مشتری را وارد کنید");
                else if (family.getText().toString().trim().isEmpty())
                    toast(context, "نام خانوادگي را وارد کنید");
                else if (!hasText(tell1) && !hasText(tell2) && !hasText(cell))
                    toast(context, "شماره تماس مشتری را وارد کنید");
                else if (!hasText(address))
                    toast(context, "آدرس مشتری را وارد کنید");
                else {
                    // Name and family are joined with two spaces into the single name field, so
                    // "A" and "B" give "A  B".
                    customer.name = (getText(name) + "  " + getText(family));
                    customer.setTell1(getText(tell1));
                    customer.setTell2(getText(tell2));
                    customer.setCell(getText(cell));
                    customer.setAddress(getText(address));
                    customer.sharh = getText(sharh);
                    customer.estijari = estijari.isChecked();
                    customer.tablo = getText(tablo);
                    customer.birth_date = getText(birth_date);
                    customer.melli_code = getText(melli_code);
                    // getTextNumber uses Integer.parseInt, so non-numeric text here throws
                    // NumberFormatException and aborts the submit; empty fields become 0.
                    customer.owners_count = getTextNumber(owners_count);
                    customer.sabeghe = getTextNumber(sabeghe);
                    customer.yakhchal_count = getTextNumber(yakhchal_count);
                    customer.metraj_shop = getTextNumber(metraj_shop);
                    customer.metraj_yakhchal = getTextNumber(metraj_yakhchal);

                    SetInfo setInfo = App.getSetInfo();
                    // The active line setting must hold an integer string, or parseInt throws.
                    customer.sysid = Integer.parseInt(setInfo.get_ActiveLine());

                    // When a location is requested, the current GPS fix is tried first, then
                    // App.getLastLocation(); with neither, a toast is shown and nothing is sent.
                    if (sendLocation.isChecked()) {
                        Location location = GpsChecker.instance(getContext()).getmCurrentLocation();
                        if (location != null) {
                            customer.setLat((float) location.getLatitude());
                            customer.setLng((float) location.getLongitude());
                        } else if (App.getLastLocation() == null) {
                            toast(context, "موقعیت مکانی دریافت نشده!");
                            return;
                        } else {
                            customer.setLat(App.getLastLocation().getLatitude());
                            customer.setLng(App.getLastLocation().getLongitude());
                        }

                    }

                    // The progress dialog is handed to ServerMethods before the request starts.
                    ServerMethods.setProgressDialog(MyAppDialog.showSendProgress(context));
                    ServerMethods.AddCustomer(customer, new OnServerResult<Boolean>() {
                        @Override
                        public void onResult(AtiranResult<Boolean> data) {
                            // Only Status 1 with a true Result counts as success and closes the
                            // dialog; any other outcome shows an error toast and keeps the dialog
                            // open with its input.
                            if (data.Status == 1 && data.Result) {
                                toast(context, "اطلاعات مشتری ثبت شد و در انتظار تایید مدیر می باشد.");
                                dialog.dismiss();
                            } else
                                toast(context, "خطا در ایجاد مشتری!");
                        }
                    });
                }
            }
        });
        setNegative("لغو", null);
    }

    /**
     * True for any non-empty text, whitespace included.
     */
    private boolean hasText(EditText e) {
        return (e.getText() != null && e.getText().length() > 0);
    }
    /**
     * Returns "" for a missing or empty view, otherwise the text passed through App.replaceChars;
     * it takes a TextView so birth_date can be read too.
     */
    private String getText(TextView e) {
        if (e == null || e.getText() == null || e.getText().length() == 0) return "";
        return App.replaceChars(e.getText().toString());
    }
    private int getTextNumber(EditText e) {
        if (e == null || e.getText() == null || e.getText().length() == 0) return 0;
        return Integer.parseInt(e.getText().toString());
    }


    /**
     * Opens the picker on the date already in src when it holds a slash-separated Iranian
     * year/month/day, else on today. CalendarTool converts the parts, and its Gregorian "y/m/d"
     * string is rejoined with "-" so Joda's DateTime can parse it to milliseconds; non-numeric
     * parts or fewer than three throw.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long milliseconds = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            DateTime fieldDate = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            milliseconds = fieldDate.toDateTime().getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(milliseconds);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );

        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so year 1370, monthOfYear 4 and day 12 give
        // "1370/5/12", the form showDatePicker splits back apart.
        String dateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        birth_date.setText(dateString);
    }
}
