/*
 * Lists the POS payments of the pre-receipt being edited in NewPishDaryaftActivity, showing the
 * row ID, tracking number, bank name and price. Delete asks for confirmation, then removes the
 * payment from the adapter and from the activity and has the activity recompute its totals. Edit
 * opens AddPosDialog and swaps the row for the payment it returns. When the host intent carries a
 * sentFlag extra, both buttons are hidden. The context must be a NewPishDaryaftActivity, because
 * the helper methods cast it.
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
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaftPos;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.fragments.AddPosDialog;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class PishPosAdapter extends ArrayAdapter<PishDaryaftPos> {

    Context context;
    View v;
    Currency currency;
    NumberFormat format;

    public PishPosAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        v = LayoutInflater.from(context).inflate(R.layout.pish_pos_item_layout, parent, false);

        // Zero fraction digits, so a price of 2500.7 is shown as 2501.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));

        currency = Currency.getInstance("IRR");

        RelativeLayout edit = (RelativeLayout) v.findViewById(R.id.imageViewEdit);

        RelativeLayout delete = (RelativeLayout) v.findViewById(R.id.imageViewDelete);

        // Sent pre-receipts are read-only here: the edit and delete controls are hidden and made
        // non-clickable.
        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            edit.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
            delete.setClickable(false);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog dialog = new MyAppDialog(getContext())
                        .setMyTitle("حذف دریافت")
                        .setText("آيا مي خواهيد اين دریافتی از سفارش حذف شود؟ ");
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // The item is looked up by the captured position before anything is
                        // removed. It leaves the adapter first and the activity second, and totals
                        // are recomputed last so they reflect both removals.
                        PishDaryaftPos item = getItem(position);
                        PishPosAdapter.this.remove(item);
                        removeItem(item);
                        PishPosAdapter.this.notifyDataSetChanged();
                        reCalculate();
                        dialog.dismiss();
                    }
                });
                dialog.setNegative("خیر", null);
                dialog.show();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current payment. On result the old entry is
                // removed and the returned one appended, so an edited payment moves to the end of
                // the list.
                new AddPosDialog().initialDialog(getItem(position), context, new AddPosDialog.OnPosReady() {
                    @Override
                    public void onResult(PishDaryaftPos detail, int backId) {
                        PishPosAdapter.this.remove(getItem(position));
                        PishPosAdapter.this.add(detail);
                        PishPosAdapter.this.notifyDataSetChanged();
                        reCalculate();
                    }
                });
            }
        });
        // The typeface is applied to the whole row before the text fields are filled.
        FontManager.instance().setTypefaceImmediate(v);
        PishDaryaftPos item = getItem(position);
        fillText(R.id.rdf, item.RowID);
        fillText(R.id.peygiri, item.ShomarePeygiri);
        fillText(R.id.bank, item.PosName);
        fillPrice(R.id.price, item.price);
        return v;
    }

    /**
     * The fill helpers write into v, so they are only valid inside getView after the current row
     * has been inflated.
     */
    private void fillText(int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    /**
     * Converts to a string first, so RowID 7 shows as "7" and is not read as a string resource ID.
     */
    private void fillText(int id, int text) {
        ((TextView) v.findViewById(id)).setText(text + "");
    }

    private void fillPrice(int id, double price) {
        ((TextView) v.findViewById(id)).setText(format.format(price));
    }

    /**
     * Asks the host activity to redo its totals after the adapter contents change.
     */
    private void reCalculate() {
        NewPishDaryaftActivity activity = ((NewPishDaryaftActivity) context);
        if (activity != null) {
            activity.showCalculations();
        }
    }

    /**
     * Keeps the activity's own POS list in step with the row removed from this adapter.
     */
    private void removeItem(PishDaryaftPos pos) {
        NewPishDaryaftActivity activity = ((NewPishDaryaftActivity) context);
        if (activity != null) {
            activity.removePosItem(pos);
        }
    }
}
