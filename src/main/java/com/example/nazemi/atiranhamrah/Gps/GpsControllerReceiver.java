/*
 * Receives the fused-provider PendingIntent broadcasts as well as boot-completed and
 * start-tracking intents, and routes them into the GpsChecker singleton. Location results go to
 * the tracker and are stored through Utils. Any other intent first checks the GPS provider: it
 * opens CheckGpsActivity when the provider is off and otherwise starts updates for boot or the
 * start action.
 */
package com.example.nazemi.atiranhamrah.Gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.Activities.CheckGpsActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.util.Utils;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public class GpsControllerReceiver extends BroadcastReceiver {
    private static final String TAG = GpsControllerReceiver.class.getSimpleName();

    public static final String ACTION_PROCESS_UPDATES = "com.example.nazemi.atiranhamrah.PROCESS_UPDATES";

    public static final String ACTION_START="com.example.nazemi.atiranhamrah.START_TRACKING";

    /**
     * Builds an explicit intent to this receiver with ACTION_START; when GPS is on, onReceive's
     * else branch starts updates for it.
     */
    public static Intent getStartIntent(Context context){
        return new Intent(context, GpsControllerReceiver.class)
                .setAction(GpsControllerReceiver.ACTION_START);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("GPS", "BroadCast Received");

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // AutoGps defaults to true; when it is false, every broadcast is ignored, location results
        // included.
        boolean autoGps = defaultSharedPreferences.getBoolean("AutoGps", true);

        boolean hasExtra = intent.hasExtra("com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY");
        Bundle bundle = intent.getExtras();
        int size = 0;
        if (bundle != null) {
             size = bundle.size();
        }

        if (intent == null || !autoGps)
            return;

        final String action = intent.getAction();
        final LocationResult result = LocationResult.extractResult(intent);
        // An update broadcast without an extractable LocationResult falls to the else branch,
        // where it only opens CheckGpsActivity if GPS is off.
        if (ACTION_PROCESS_UPDATES.equals(action) && result != null) {
            final List<Location> locations = result.getLocations();
            GpsChecker.instance(context).onLocationChanged(locations);
            Utils.setLocationUpdatesResult(context, locations);
            Log.i(TAG, Utils.getLocationUpdatesResult(context));
        } else {
            // Runs for every non-result intent, so while the provider is off even a boot or start
            // intent opens the GPS screen instead of tracking. FLAG_ACTIVITY_NEW_TASK is required
            // because a receiver Context is not an Activity.
            if (!App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent in = new Intent(context, CheckGpsActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals(ACTION_START)) {
                Toast.makeText(context, "عملیات مکان یابی دستگاه آغاز شد", Toast.LENGTH_LONG).show();
                GpsChecker.instance(context).startGetLocation();
            }
        }
    }


}
