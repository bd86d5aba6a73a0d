/*
 * Shows the about layout as an untitled dialog and applies the app font to its whole view tree.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
        // Must precede setContentView, as Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog);
        FontManager.instance().setTypeface(getWindow().getDecorView());
    }
}
