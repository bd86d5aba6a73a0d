/*
 * Holds the user on a dialog that can't be cancelled until the GPS provider is on. Its button
 * closes the screen if GPS is already on, or else opens the location settings with request code
 * 12. On return, onActivityResult closes the screen if GPS is now on, and onStart does the same
 * each time the screen starts while x is 0.
 */
package com.example.nazemi.atiranhamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.R;

public class CheckGpsActivity extends AppCompatActivity {

    MyAppDialog md;
    int x = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gps);
        showGpsDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate, so if GPS is already on the dialog is shown and dismissed
        // at once; md is checked because it may not exist yet.
        if (App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && x == 0) {
            if (md != null)
                md.dismiss();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code used when opening the settings in showGpsDialog.
        if (requestCode == 12) {
            if (App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                md.dismiss();
                finish();
            }
        }
    }

    private void showGpsDialog() {

        md = new MyAppDialog(this)
                .setMyTitle("روشن کردن مکان")
                .setText("برای ادامه کار موقعیت مکانی خود را روشن کنید!")
                .setPosotive("خب", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity context) {
                        if (App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            md.dismiss();
                            finish();
                        } else {
                            Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(viewIntent, 12);
                        }


                    }
                });
        // With both off, neither an outside touch nor the back key closes the dialog, so its
        // button is the only way on.
        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
        md.show();
    }
}
