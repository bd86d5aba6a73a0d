/*
 * Base for one preference row: it inflates a row layout and keeps per-item editable and visible
 * flags in the "PrefItems" SharedPreferences under the given name. Subclasses supply the input
 * views through getEditables() and call loadEditables() once their own data is set. That call puts
 * the inputs in the row and applies non-admin mode. After that, changeState decides whether the
 * row shows and whether its inputs are enabled, and toggleAccess swaps the inputs for the access
 * panel. The owning PrefCat can overwrite both flags through checkEditable and checkVisible.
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

import com.example.nazemi.atiranhamrah.R;

public abstract class PrefItem
{
    private ImageView editIcon, visibleIcon;
    private LinearLayout container, access;
    /**
     * Cache for subclasses. getEditables() is called from loadEditables, changeState and
     * toggleAccess, so it should return the same views each time.
     */
    protected View[] editables;
    boolean editable = false, visible = true;
    /**
     * initialized makes loadEditables add the inputs to the container at most once.
     */
    private boolean isShowAccess = false, isAdmin = false, initialized = false;
    protected Activity activity;
    private View theView;
    private SharedPreferences sp;
    private String name;
    private TextView title;
    private ViewGroup holder;
    protected PrefCat myCat;

    public boolean isAdmin()
    {
        return this.isAdmin;
    }

    public PrefItem(Activity activity, String prefName, String titleText)
    {
        this(activity, prefName, titleText, false);
    }

    /**
     * defaultEditable is also the default for visible when no value is stored.
     */
    public PrefItem(Activity activity, String prefName, String titleText, boolean defaultEditable)
    {
        this.activity = activity;
        // Inflated with no parent, so the owning PrefCat adds getView() to its container.
        theView = LayoutInflater.from(activity).inflate(R.layout.pref_item_view, null);

        editIcon = (ImageView) theView.findViewById(R.id.editable);
        visibleIcon = (ImageView) theView.findViewById(R.id.visible);
        container = (LinearLayout) theView.findViewById(R.id.container);
        access = (LinearLayout) theView.findViewById(R.id.access);
        holder = (LinearLayout) theView.findViewById(R.id.holder);
        title = (TextView) theView.findViewById(R.id.title);

        if (titleText != null) title.setText(titleText);
        else title.setVisibility(View.GONE);

        this.name = prefName;
        sp = activity.getSharedPreferences("PrefItems", Context.MODE_PRIVATE);
        this.editable = sp.getBoolean(name + "isEditable", defaultEditable);
        this.visible = sp.getBoolean(name + "isVisible", defaultEditable);

        // The row's own toggles only persist and redraw. Unlike the category handlers they do not
        // re-run changeState, so the inputs' enabled state follows at the next changeState call.
        editIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                editable = !editable;
                sp.edit().putBoolean(PrefItem.this.name + "isEditable", editable).commit();
                setEditIconImage();

            }
        });

        visibleIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                visible = !visible;
                sp.edit().putBoolean(PrefItem.this.name + "isVisible", visible).commit();
                setVisibleIconImage();
            }
        });

        setEditIconImage();
        setVisibleIconImage();
    }

    public abstract View[] getEditables();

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

    public void checkEditable(boolean checked)
    {
        // The assignment inside the put call makes memory and storage receive the same value, but
        // the inputs are not re-enabled until changeState runs.
        sp.edit().putBoolean(name + "isEditable", (this.editable = checked)).commit();
        setEditIconImage();
    }

    public void checkVisible(boolean checked)
    {
        sp.edit().putBoolean(name + "isVisible", (this.visible = checked)).commit();
        setVisibleIconImage();
    }

    /**
     * Admin mode shows the row and enables every input regardless of the flags. Otherwise a
     * visible row shows, and its inputs are enabled only when editable is true; a hidden row is
     * GONE. For example visible=true, editable=false and isAdmin=false give a shown row with
     * disabled inputs.
     */
    public void changeState(boolean isAdmin)
    {
        this.isAdmin = isAdmin;

        if (isAdmin)
        {
            holder.setVisibility(View.VISIBLE);
            for (View view : getEditables()) view.setEnabled(true);
        }
        else if (visible)
        {
            holder.setVisibility(View.VISIBLE);
            for (View view : getEditables()) view.setEnabled(editable);
        }
        else holder.setVisibility(View.GONE);
    }

    public void toggleAccess()
    {
        isShowAccess = !isShowAccess;
        // While the access panel is open every input is disabled. Closing it enables them all
        // without consulting editable or admin mode.
        for (View view : getEditables()) view.setEnabled(!isShowAccess);
        if (isShowAccess) access.setVisibility(View.VISIBLE);
        else access.setVisibility(View.GONE);
    }

    protected void loadEditables()
    {
        // Subclasses call this after setting the fields that getEditables() reads. Later calls do
        // nothing.
        if (!initialized)
        {
            for (View view : getEditables()) container.addView(view);
            changeState(false);
            initialized = true;
        }
    }

    public View getView()
    {
        return theView;
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onClick()
    {
    }

    public void onLoad()
    {
    }

    public void onSave()
    {
    }

    public void notifyActivityBinded()
    {
    }
}
