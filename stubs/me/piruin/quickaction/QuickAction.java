// Stand-in for the quickaction library's QuickAction: a small working replacement written for this project from its callers.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup under an anchor view with one tappable entry (icon and title) per ActionItem, in a row
 * (HORIZONTAL) or a column (VERTICAL). A tap dismisses the popup and reports the item.
 */
public class QuickAction {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static int defaultColor = Color.WHITE;
    private static int defaultTextColor = Color.BLACK;

    private final Context context;
    private final int orientation;
    private final List<ActionItem> items = new ArrayList<>();
    private int color = defaultColor;
    private int textColor = defaultTextColor;
    private OnActionItemClickListener listener;
    private PopupWindow popup;

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * Background colour (a colour value) of popups created afterwards.
     */
    public static void setDefaultColor(int color) {
        defaultColor = color;
    }

    /**
     * Text colour (a colour value) of popups created afterwards.
     */
    public static void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setColorRes(int colorRes) {
        color = context.getResources().getColor(colorRes, null);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorRes(int colorRes) {
        textColor = context.getResources().getColor(colorRes, null);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(color);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (final ActionItem item : items) {
            TextView entry = new TextView(context);
            entry.setText(item.getTitle());
            entry.setTextColor(textColor);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(padding, padding, padding, padding);
            entry.setCompoundDrawablePadding(padding / 2);
            if (orientation == VERTICAL) {
                entry.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            } else {
                entry.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onItemClick(item);
                }
            });
            layout.addView(entry);
        }
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
