package com.example.nazemi.atiranhamrah.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Adapters.MySpinnerAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.BankName;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.AtiranDatePicker;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Builds and shows a form dialog for entering or editing one cheque, and returns the filled
 * PishDaryaftGetCheck through OnCheckReady.
 */
public class AddCheckDialog {


    public EditText price = null;
    public EditText shobe = null;
    public EditText shHesab = null;
    public EditText serial = null;
    public TextView sarResid = null;
    Spinner bankSpinner;
    private int bankIndex;
    List<BankName> banks;

    NumberFormat format;
    Currency currency;


    /**
     * Holds the check sent to the callback. It is either a new object or the same check instance
     * that was passed in.
     */
    private PishDaryaftGetCheck selectedCheck;
    /**
     * Static, so it is shared by all instances. It keeps a second check dialog from showing while
     * one is open, and the dismiss listener, or the window going with its screen, sets it back to
     * true.
     */
    public static Boolean canShow = true;

    /**
     * When check is null the form opens empty and submit creates a new check. Otherwise the fields
     * are prefilled and submit writes into check itself.
     */
    public void initialDialog(final PishDaryaftGetCheck check, final Context mContext, final OnCheckReady onCheckReady) {
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");

        // Amounts are shown with no fraction digits, so a stored 1500.75 is prefilled as "1,501"
        // or similar, depending on the locale's grouping.
        format.setMaximumFractionDigits(0);

        InputMethodManager lManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        dialog.setContentView(R.layout.dialog_check);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // When canShow is already false, the dialog is built and wired but never shown. Its
        // dismiss listener then never runs, so the flag stays as it is.
        if (canShow) {
            canShow = false;
            dialog.show();
        }
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());
        price = (EditText) dialog.findViewById(R.id.price);
        shobe = (EditText) dialog.findViewById(R.id.shobe);
        shHesab = (EditText) dialog.findViewById(R.id.shHesab);
        serial = (EditText) dialog.findViewById(R.id.serial);
        sarResid = (TextView) dialog.findViewById(R.id.sarResid);


        bankSpinner = (Spinner) dialog.findViewById(R.id.bankSpinner);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        dialog.findViewById(R.id.back).setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bankSpinnerIcon).setOnClickListener((View v) -> {

            bankSpinner.performClick();
        });


        banks = App.getAllBankNames();
        ArrayList<String> banksArray = new ArrayList<>();

        for (BankName item : banks) {
            banksArray.add(item.Name);
        }
        MySpinnerAdapter adapter = new MySpinnerAdapter(mContext, R.layout.keyboard_spinner, banksArray);
        adapter.setDropDownViewResource(R.layout.keyboard_spinner);
        bankSpinner.setAdapter(adapter);

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // index into banks, not the bank's Rdf
                bankIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The bank is matched by display name. If no name equals check.BankName, the spinner keeps
        // its default first item.
        if (check != null) {
            price.setText(format.format(check.Price));
            shobe.setText(check.Shobe + "");
            shHesab.setText(check.ShomareHesab + "");
            serial.setText(check.Serial + "");
            sarResid.setText(check.sardate + "");
            int i = 0;
            for (BankName item : banks) {
                if (item.Name.equals(check.BankName)) {
                    bankSpinner.setSelection(i);
                    break;
                }
                i++;
            }
        }
        // Reopening depends on this. Every way out, including back and submit, goes through
        // dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canShow = true;
            }
        });
        // A screen destroyed while the dialog is open, as on a rotation, removes its window
        // without a dismiss, so the flag is also set back when the window goes.
        App.onWindowGone(dialog, () -> canShow = true);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double priceItem = App.getValueOfTextView(price);


                String shobeItem = shobe.getText().toString();
                String sarResidItem = sarResid.getText().toString();
                String ShHesabItem = shHesab.getText().toString();
                String serialItem = serial.getText().toString();


                // Price must be positive and the serial and due date non-empty. The branch,
                // account number and bank are not checked.
                if (priceItem > 0 && !App.isEmpty(serialItem) && !App.isEmpty(sarResidItem)) {
                    // Editing mutates the caller's check in place instead of returning a copy.
                    if (check == null) selectedCheck = new PishDaryaftGetCheck();
                    else selectedCheck = check;
                    selectedCheck.Price = priceItem;
                    selectedCheck.Shobe = shobeItem;
                    selectedCheck.sardate = sarResidItem;
                    selectedCheck.ShomareHesab = ShHesabItem;
                    selectedCheck.Serial = serialItem;
                    // bankIndex is a position in banks. If the spinner never reported a selection,
                    // it is still 0 and names the first bank.
                    selectedCheck.BankName = banks.get(bankIndex).Name;
                    // With no callback, the entered data is dropped and the dialog stays open.
                    if (onCheckReady != null) {
                        onCheckReady.onResult(selectedCheck, 1);
                        dialog.dismiss();
                    }
                } else
                    Toast.makeText(mContext, "\u0645\u0642\u0627\u062f\u064a\u0631 \u067e\u0648\u0632 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a!", Toast.LENGTH_SHORT).show();


            }
        });

        sarResid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assumes mContext is an Activity. Any other Context throws
                // ClassCastException here.
                AtiranDatePicker.newInstance(sarResid).show(((Activity) mContext).getFragmentManager(), "Datepickerdialog");
            }
        });

    }


    /**
     * Receives the filled check. The resultCode passed from this dialog is always 1.
     */
    public interface OnCheckReady {
        void onResult(PishDaryaftGetCheck Check, int resultCode);
    }


}
