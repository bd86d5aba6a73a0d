/*
 * Inflates a category panel and fills its container with the row views of the PrefItems that a
 * subclass returns from getItems(). It keeps two per-category flags, editable and visible, stored
 * in the "PrefCats" SharedPreferences under the category name plus "isEditable" or "isVisible".
 * Tapping either icon flips its flag, commits it, redraws the icon and pushes the new value down
 * to each item through checkEditable or checkVisible. The owning PrefSet drives the category from
 * above: changeState applies admin or non-admin mode and toggleAccess shows or hides the access
 * panels, and both pass the call on to the items.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.Updatable;

import java.util.ArrayList;

public abstract class PrefCat
{
    private ImageView editIcon, visibleIcon;
    private LinearLayout container, access;
    protected ArrayList<PrefItem> items;
    /**
     * visible decides whether non-admins see the holder; isAdmin records the last mode passed to
     * changeState.
     */
    private boolean editable = false, visible = true, isAdmin = false;
    private boolean isShowAccess = false;
    protected PrefSet prefSet;
    protected SetInfo si;
    protected Activity activity;
    private View theView;
    private SharedPreferences sp;
    private String name, titleText;
    private ViewGroup holder;
    private TextView title;
    private Updatable callBack;


    /**
     * Passes defaultEditable as false, so a category with no stored flags starts both non-editable
     * and hidden, because the same default feeds both flags.
     */
    protected PrefCat(SetInfo si, Activity activity, String catName, String titleText)
    {
        this(si, activity, catName, titleText, false);
    }

    protected PrefCat(SetInfo si, Activity activity, String catName, String titleText, boolean defaultEditable)
    {
        this.si = si;
        this.activity = activity;
        // Inflated with no parent, so the caller must attach getView() itself, as PrefSet.makeView
        // does.
        theView = LayoutInflater.from(activity).inflate(R.layout.pref_cat_view, null);

        editIcon = (ImageView) theView.findViewById(R.id.editable);
        visibleIcon = (ImageView) theView.findViewById(R.id.visible);
        container = (LinearLayout) theView.findViewById(R.id.container);
        access = (LinearLayout) theView.findViewById(R.id.access);
        holder = (LinearLayout) theView.findViewById(R.id.holder);
        title = (TextView) theView.findViewById(R.id.title);

        // A null title hides the title view instead of showing empty text.
        if (titleText != null) title.setText(titleText);
        else title.setVisibility(View.GONE);

        name = catName;
        sp = activity.getSharedPreferences("PrefCats", Context.MODE_PRIVATE);
        // Both keys fall back to defaultEditable when nothing is stored; for example catName
        // "general" reads "generalisEditable" and "generalisVisible".
        this.editable = sp.getBoolean(name + "isEditable", defaultEditable);
        this.visible = sp.getBoolean(name + "isVisible", defaultEditable);

        // Item views are added once, in the order getItems() returns them.
        for (PrefItem prefItem : getItems()) container.addView(prefItem.getView());

        editIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editable = !editable;
                // commit() writes synchronously, so the new value is stored before the items are
                // updated.
                sp.edit().putBoolean(name + "isEditable", editable).commit();
                setEditIconImage();

                // Overwrites each item's own stored flag with the category value.
                for (PrefItem item : items)
                    item.checkEditable(editable);
            }
        });

        visibleIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                visible = !visible;
                sp.edit().putBoolean(name + "isVisible", visible).commit();
                setVisibleIconImage();

                for (PrefItem item : items)
                    item.checkVisible(visible);
            }
        });

        // The icons reflect the loaded flags, and the category starts in non-admin mode.
        setEditIconImage();
        setVisibleIconImage();
        changeState(false);
    }

    protected abstract ArrayList<PrefItem> getItems();

    private void setEditIconImage()
    {
        if (editable) editIcon.setImageResource(R.drawable.ic_mode_edit_green_24dp);
        else editIcon.setImageResource(R.drawable.ic_block_black_24dp);
    }

    private void setVisibleIconImage()
    {
        if (visible) visibleIcon.setImageResource(R.drawable.ic_visibility_green_24px);
        else visibleIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
    }

    /**
     * Admins always see the holder, and non-admins see it only when visible is true. When the
     * holder is shown, each item gets the same admin flag and decides whether its own inputs are
     * enabled. When it is hidden, the items are left untouched.
     */
    public void changeState(boolean isAdmin)
    {
        this.isAdmin = isAdmin;
        if (isAdmin)
        {
            holder.setVisibility(View.VISIBLE);
            for (PrefItem item : items) item.changeState(isAdmin);
        }
        else if (visible)
        {
            holder.setVisibility(View.VISIBLE);
            for (PrefItem item : items) item.changeState(isAdmin);
        }
        else holder.setVisibility(View.GONE);
    }

    /**
     * Keeps its own flag and does not read any switch, so callers must call it exactly once per
     * access-switch change to stay in step.
     */
    public void toggleAccess()
    {
        isShowAccess = !isShowAccess;
        if (isShowAccess) access.setVisibility(View.VISIBLE);
        else access.setVisibility(View.GONE);
        for (PrefItem item : items) item.toggleAccess();
    }

    public View getView()
    {
        return theView;
    }

    public void setPrefSet(PrefSet prefSet)
    {
        this.prefSet = prefSet;
    }

    public boolean isAdmin()
    {
        return isAdmin;
    }

    /**
     * Forwards the notice to each item returned by getItems().
     */
    public void notifyActivityBinded()
    {
        for (PrefItem item : getItems())
            item.notifyActivityBinded();
    }
}
