/*
 * Shows a title, a message and a cancel button in a custom-styled AlertDialog with the app font
 * applied. Title and message may be set before or after onCreate: the setters cache the text and
 * onCreate copies it into the views, while later calls update the views directly. The cancel
 * button notifies an optional listener and then dismisses.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.Objects;

public class CustomProgressDialog extends AlertDialog implements View.OnClickListener {


    /**
     * Cached so that text set before onCreate, while tvTitle and tvMessage are still null, is
     * shown once the layout is inflated.
     */
    private Context context;
    private String title;
    private String message;
    private TextView tvTitle;
    private TextView tvMessage;
    private OnCustomDialogClickListener onCustomDialogClickListener;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = String.valueOf(title);
        if (tvTitle != null) {
            tvTitle.setText(this.title);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = String.valueOf(message);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as Android accepts window features only before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_progress_dialog);

        Objects.requireNonNull(getWindow()).setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_custom_progress_bar));

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText(message);


        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        FontManager.instance().setTypeface(getWindow().getDecorView());

    }

    @Override
    public void onClick(View view) {
        // With no listener set, the cancel button neither notifies nor dismisses; with one,
        // onNegativeClick(true) runs before dismiss().
        if (view.getId() == R.id.btnCancel) {
            if (onCustomDialogClickListener != null) {
                onCustomDialogClickListener.onNegativeClick(true);
                dismiss();
            }
        }
    }


    public void setCustomDialogClickListener(OnCustomDialogClickListener onCustomDialogClickListener) {
        this.onCustomDialogClickListener = onCustomDialogClickListener;
    }
}
