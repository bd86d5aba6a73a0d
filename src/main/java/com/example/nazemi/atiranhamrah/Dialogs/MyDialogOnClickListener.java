/*
 * Click callback for MyAppDialog's buttons; MyAppDialog passes itself and a null activity.
 */
package com.example.nazemi.atiranhamrah.Dialogs;

import android.app.Activity;
import android.app.Dialog;

public interface MyDialogOnClickListener {
    void onClick(Dialog dialog, Activity activity);
}
