// Stand-in for everythingmanager's MyAdapter: a small working replacement written for this project from its callers.
package ir.atitec.everythingmanager.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter over the caller's list (kept, not copied, so changes to it show after
 * notifyDataSetChanged). Each row is inflated from layoutRes and gets a holder of holderClass,
 * kept as the row's tag; getView() fills the holder with the row's item.
 */
public class MyAdapter<T> extends ArrayAdapter<T> {
    private final int layoutRes;
    private final Class<? extends MyViewHolder<T>> holderClass;

    public MyAdapter(Context context, int layoutRes, Class<? extends MyViewHolder<T>> holderClass, List<T> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.holderClass = holderClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MyViewHolder<T> holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            try {
                holder = holderClass.getConstructor(Context.class, View.class, ArrayAdapter.class)
                        .newInstance(getContext(), view, this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + holderClass.getName(), e);
            }
            view.setTag(holder);
        } else {
            holder = (MyViewHolder<T>) view.getTag();
        }
        holder.fill(getItem(position), position);
        return view;
    }
}
