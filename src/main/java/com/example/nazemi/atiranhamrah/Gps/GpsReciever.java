/*
 * Opens CheckGpsActivity in a new task for any broadcast received while the GPS provider is
 * disabled, without checking the intent's action; with GPS on it does nothing.
 */
package com.example.nazemi.atiranhamrah.Gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.example.nazemi.atiranhamrah.Activities.CheckGpsActivity;
import com.example.nazemi.atiranhamrah.App;

public class GpsReciever extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent in = new Intent(context, CheckGpsActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
}
