package com.example.nazemi.atiranhamrah.Adapters;

import android.content.Context;

import com.example.nazemi.atiranhamrah.Activities.ProductActivity;

import java.util.List;

/**
 * The spinner adapter that applies the app font, as the dialogs import it: the same class as
 * ProductActivity.MySpinnerAdapter.
 */
public class MySpinnerAdapter extends ProductActivity.MySpinnerAdapter {
    /**
     * Adds nothing: the resource and items go straight to the parent constructor.
     */
    public MySpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
