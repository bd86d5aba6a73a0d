/*
 * Lists the cheques received in an advance-payment form: row id, bank, branch, account number,
 * serial, due date and amount. The edit and delete buttons are hidden when the launching intent
 * has "sentFlag". Delete removes the cheque from the adapter and hands it to the
 * NewPishDaryaftActivity, then refreshes totals; edit opens AddCheckDialog and swaps in the cheque
 * it returns. The context must be a NewPishDaryaftActivity, because reCalculate and removeItem
 * cast it.
 */
package com.example.nazemi.atiranhamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftGetCheck;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.AddCheckDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class PishCheckAdapter extends ArrayAdapter<PishDaryaftGetCheck> {

    NumberFormat format;
    Currency currency;
    /**
     * The row being filled; fillText and fillPrice look views up in it, so they only work inside
     * getView after inflation.
     */
    View v;

    Context context;

    public PishCheckAdapter(Context context, int resource) {
        super(context, resource);
        this.context=context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        v= LayoutInflater.from(context).inflate(R.layout.pish_check_item_layout,parent,false);
        // Grouping and no fraction digits; the currency below is never set on this format, so
        // 2500000 shows as "2,500,000" in an English locale.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        v.setBackgroundColor(position % 2 == 0 ?  Color.WHITE : Color.parseColor("#F2F2F2"));
        currency =Currency.getInstance("IRR");
        final RelativeLayout edit=(RelativeLayout)v.findViewById(R.id.imageViewEdit);
        RelativeLayout delete=(RelativeLayout)v.findViewById(R.id.imageViewDelete);
        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            edit.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
            delete.setClickable(false);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyAppDialog dialog=new MyAppDialog(getContext())
                        .setMyTitle("حذف دریافت")
                        .setText("آيا مي خواهيد اين دریافتی از سفارش حذف شود؟ ");
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // The item is read by position when "yes" is pressed, and the same object
                        // is passed to the activity, so the adapter and the activity drop the same
                        // cheque.
                        PishDaryaftGetCheck item=getItem(position);
                        PishCheckAdapter.this.remove(item);
                        removeItem(item);
                        PishCheckAdapter.this.notifyDataSetChanged();
                        reCalculate();
                        dialog.dismiss();
                    }
                });
                // "no" only closes the dialog.
                dialog.setNegative("خیر",null);

                dialog.show();

            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AddCheckDialog addCheckDialog=new AddCheckDialog();
               // The dialog gets the current cheque; on its result the old cheque is removed and
               // the edited one appended, so the edited row moves to the end of the list.
               addCheckDialog.initialDialog(getItem(position),context,new AddCheckDialog.OnCheckReady() {
                   @Override
                   public void onResult(PishDaryaftGetCheck detail,int position2) {
                       PishCheckAdapter.this.remove(getItem(position));
                       PishCheckAdapter.this.add(detail);
                       PishCheckAdapter.this.notifyDataSetChanged();
                       reCalculate();
                   }
               });

            }
        });







        FontManager.instance().setTypefaceImmediate(v);

        // Each value is written through the helpers, which find the target view inside v by its
        // id.
        PishDaryaftGetCheck item=getItem(position);
        fillText(R.id.rdf,item.RowID);
        fillText(R.id.bank,item.BankName);
        fillText(R.id.shobe,item.Shobe);
        fillText(R.id.shHesab,item.ShomareHesab);
        fillText(R.id.serial,item.Serial);
        fillText(R.id.sarResid,item.sardate);
        fillPrice(R.id.price,item.Price);

        return v;
    }

    private void fillText(int resid,String text){
        TextView txt=(TextView)v.findViewById(resid);
        txt.setText(text);
    }
    /**
     * Overload for integer values, turned into text by concatenation, so 3 becomes "3".
     */
    private void fillText(int resid,int text){
        TextView txt=(TextView)v.findViewById(resid);
        txt.setText(""+text);
    }

    /**
     * Uses the format built earlier in the same getView call.
     */
    private void fillPrice(int resid,double text){
        TextView txt=(TextView)v.findViewById(resid);
        txt.setText(""+format.format(text));
    }

    /**
     * The cast throws if the context is another Activity type; the null check only covers a null
     * context.
     */
    private void reCalculate(){
        NewPishDaryaftActivity activity= (NewPishDaryaftActivity) context;
        if (activity != null) {
            activity.showCalculations();
        }
    }

    /**
     * Follows the same cast rule as reCalculate and hands the removed cheque to the activity's
     * removeCheckItem.
     */
    private void removeItem(PishDaryaftGetCheck item){
        NewPishDaryaftActivity activity= (NewPishDaryaftActivity) context;
        if (activity != null) {
            activity.removeCheckItem(item);
        }
    }



}
