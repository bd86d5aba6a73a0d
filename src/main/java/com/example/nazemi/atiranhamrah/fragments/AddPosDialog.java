/*
 * Shows a modal form for entering or editing a POS payment (amount, tracking number, and a bank
 * from App.getAllBanks()) and hands the result to an OnPosReady callback. initialDialog builds and
 * shows the dialog only while the static canShow flag allows it. It prefills the fields from an
 * existing pos and wires the submit button to validate the input and write it into a
 * PishDaryaftPos. The spinner listener stores the chosen row in bankIndex, which submit uses to
 * read both the bank's Rdf and its Name from the same banks list.
 */
package com.example.nazemi.atiranhamrah.fragments;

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
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Adapters.MySpinnerAdapter;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos;
import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AddPosDialog {


    public EditText price = null;
    public EditText peygiri = null;
    Spinner bankSpinner;
    private int bankIndex;
    List<Bank> banks;

    NumberFormat format;
    Currency currency;


    /**
     * Set on each valid submit, either to a fresh PishDaryaftPos or to the pos passed in, so an
     * edit changes the caller's object itself rather than a copy.
     */
    private PishDaryaftPos selectedPos;
    /**
     * Static and shared. It prevents stacked POS dialogs, and this dialog's dismiss listener, or
     * its window going with its screen, clears it.
     */
    public static Boolean canShow = true;

    /**
     * A null pos opens a blank form and submit creates a new record; otherwise the fields are
     * prefilled from pos and submit writes back into it.
     */
    public void initialDialog(final PishDaryaftPos pos, final Context mContext, final OnPosReady onPosReady) {
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");

        // With zero fraction digits a price of 1500.0 is shown without decimals, for example as
        // 1,500 under an English default locale.
        format.setMaximumFractionDigits(0);
        InputMethodManager lManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);


        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);

        dialog.setContentView(R.layout.dialog_pos);


        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The views and listeners below are wired either way; when another POS dialog already
        // holds the flag, this one is built but not shown.
        if (canShow) {
            canShow = false;
            dialog.show();
        }

        // This runs after setContentView, so the decor view already contains the layout's views
        // that receive the typeface.
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());
        price = (EditText) dialog.findViewById(R.id.price);
        peygiri = (EditText) dialog.findViewById(R.id.peygiri);
        bankSpinner = (Spinner) dialog.findViewById(R.id.bankSpinner);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        dialog.findViewById(R.id.back).setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.bankSpinnerIcon).setOnClickListener((View v) -> {
                bankSpinner.performClick();
        });


        banks = App.getAllBanks();
        ArrayList<String> banksArray = new ArrayList<>();

        for (Bank item : banks) {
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


        // Unlike a name lookup, the bank is matched by Rdf; if no entry has pos.PosBankRdf, the
        // spinner keeps its first item.
        if (pos != null) {
            price.setText(format.format(pos.price));
            peygiri.setText(pos.ShomarePeygiri + "");
            int i = 0;
            for (Bank item : banks) {
                if (item.Rdf ==pos.PosBankRdf) {
                    bankSpinner.setSelection(i);
                    break;
                }
                i++;
            }
        }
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


                String peygiriItem = peygiri.getText().toString();
                // The amount must be above zero and the tracking number non-empty; otherwise a
                // toast is shown and the dialog stays open for correction.
                if (priceItem > 0 && !App.isEmpty(peygiriItem)) {
                    if(pos==null)
                         selectedPos = new PishDaryaftPos();
                    else selectedPos=pos;
                    selectedPos.price = priceItem;
                    selectedPos.ShomarePeygiri = peygiriItem;
                    // If the spinner never reported a selection, bankIndex is still 0, so both
                    // fields come from the first bank.
                    selectedPos.PosBankRdf = banks.get(bankIndex).Rdf;
                    selectedPos.PosName = banks.get(bankIndex).Name;

                    // The dialog closes only when a callback was supplied; with a null onPosReady,
                    // a valid submit fills selectedPos but leaves the dialog open.
                    if (onPosReady != null) {
                        onPosReady.onResult(selectedPos, 1);
                        dialog.dismiss();
                    }
                } else
                    Toast.makeText(mContext, "\u0645\u0642\u0627\u062f\u064a\u0631 \u067e\u0648\u0632 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a!", Toast.LENGTH_SHORT).show();


            }
        });


    }


    public interface OnPosReady {
        void onResult(PishDaryaftPos Pos, int resultCode);
    }


}
