/*
 * Shows a support dialog with four phone number rows in the app font. Tapping any row opens the
 * phone dialer with that row's number filled in, without placing the call.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class SupportDialog extends Dialog {
    private TextView title, text;
    private Intent myIntent;
    private LinearLayout[] tellLines = new LinearLayout[4];

    private boolean isActivity = false;

    public SupportDialog(final Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.support_dialog);
        tellLines[0] = (LinearLayout) findViewById(R.id.tellLine1);
        tellLines[1] = (LinearLayout) findViewById(R.id.tellLine2);
        tellLines[2] = (LinearLayout) findViewById(R.id.tellLine3);
        tellLines[3] = (LinearLayout) findViewById(R.id.tellLine4);

        // Each row must hold its number as the text of a TextView at child index 0. The text is
        // read when the row is tapped, so any later change to it is what gets dialed.
        for (final LinearLayout telLine : tellLines
        ) {
            telLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tell = ((TextView) telLine.getChildAt(0)).getText().toString();
                    // ACTION_DIAL with a tel URI only fills in the dialer, so no call permission
                    // is needed.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tell, null));
                    context.startActivity(i);

                }
            });
        }

        FontManager.instance().setTypeface(getWindow().getDecorView());
    }
}
