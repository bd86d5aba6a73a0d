// Stand-in for everythingmanager's MyViewHolder: a small working replacement written for this project from its callers.
package ir.atitec.everythingmanager.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * One list row for MyAdapter. Subclasses need a public (Context, View, ArrayAdapter) constructor,
 * which MyAdapter calls once per inflated row, and fill(), which it calls on every bind.
 */
public abstract class MyViewHolder<T> {
    private final View view;

    public MyViewHolder(Context context, View view, ArrayAdapter<T> adapter) {
        this.view = view;
    }

    /**
     * Shows data, the item at position, in the row's view.
     */
    public abstract void fill(T data, int position);

    /**
     * The row view this holder was made for.
     */
    public View getView() {
        return view;
    }
}
