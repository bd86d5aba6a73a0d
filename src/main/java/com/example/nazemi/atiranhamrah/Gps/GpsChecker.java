/*
 * Keeps one process-wide tracker that registers for fused location updates, which arrive as
 * broadcasts at GpsControllerReceiver and are turned into AtiranLocation records posted to the
 * server. An Activity passed to setActivity either triggers the permission prompt or calls
 * restart, which unregisters the PendingIntent and registers it again. The receiver hands each
 * batch back to onLocationChanged. That method throttles by half the configured frequency and,
 * when sending is enabled, uploads the point. Rejected or failed uploads are stored through
 * App.saveLocation, and a success triggers App.sendOldLocations. Position reads go through
 * getmCurrentLocation, which falls back to the last known fix.
 */
package com.example.nazemi.atiranhamrah.Gps;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.MapsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Utils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class GpsChecker {
    private static final String TAG = GpsChecker.class.getSimpleName();

    /**
     * Single shared instance, created by the first instance() call and never cleared here, so the
     * Context from that first call is the one used for all later PendingIntents and preference
     * writes.
     */
    private static GpsChecker gpsChecker;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private Context context;
    /**
     * Filled asynchronously by loadLastLocation; it stays null if the provider has no cached fix.
     */
    private Location mLastKnownLocation;
    /**
     * Set on every delivered fix, including the ones the throttle then drops.
     */
    private Location mCurrentLocation;
    /**
     * Wall-clock milliseconds of the last fix that passed the throttle; it starts at 0, so the
     * first fix always passes.
     */
    private long currentTime ;
    /**
     * Send frequency in seconds, read from the timeF preference by startGetLocation;
     * onLocationChanged multiplies it by 1000 for the throttle.
     */
    public int ferequencyTime;
    public int displacement;

    /**
     * Synchronized so that two threads calling at once cannot create two trackers; Context
     * arguments after the first call are ignored.
     */
    public static synchronized GpsChecker instance(Context context) {
        if (gpsChecker == null) {
            gpsChecker = new GpsChecker(context);
        }
        return gpsChecker;
    }
    /**
     * Asks the shown screen for the location permission (its result comes back as request 8325)
     * and starts tracking once it is granted.
     */
    public synchronized void setActivity(Activity activity){
        if (activity == null)
            return;
        // When the permission is already granted, restart is called at once; otherwise only the
        // prompt is shown and this method returns.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 8325);
        else
            restart();
    }

    public void restart() {
        if (gpsChecker != null) {
            // Drops the registration tied to the shared PendingIntent and clears the requesting
            // flag before startGetLocation sets it again.
            removeLocationUpdates();
        }
        startGetLocation();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void removeLocationUpdates() {

        Log.i(TAG, "Removing location updates");
        Utils.setRequestingLocationUpdates(context, false);
        // Removal matches because getPendingIntent rebuilds an equal PendingIntent (same receiver,
        // action and request code 0) to the one passed at registration.
        mFusedLocationClient.removeLocationUpdates(getPendingIntent());
    }


    private GpsChecker(Context context) {

        this.context = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        createLocationRequest();
    }

    /**
     * Sets up the location request.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(ferequencyTime);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(ferequencyTime);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A max wait of five intervals lets the provider batch fixes; onLocationChanged(List) then
        // uses only the first fix of each batch.
        mLocationRequest.setMaxWaitTime(ferequencyTime * 5);
    }

    /**
     * Returns the {@link PendingIntent} used to make location requests.
     *
     * @return The {@link PendingIntent} to use when making location requests.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, GpsControllerReceiver.class);
        intent.setAction(GpsControllerReceiver.ACTION_PROCESS_UPDATES);
        // Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent for this
        // receiver and action, so register and remove calls refer to the same one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void startGetLocation() {

        // Defaults are 60 seconds and 5. These values feed the throttle in onLocationChanged,
        // while mLocationRequest keeps the interval it got when the constructor built it.
        ferequencyTime = App.sp.getInt("timeF", 60);
        displacement = App.sp.getInt("displacement", 5);

        try {
            Log.i(TAG, "Starting location updates");
            Utils.setRequestingLocationUpdates(context, true);
            // Throws SecurityException when location permission is missing; the catch resets the
            // requesting flag so it does not report updates as on.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        } catch (SecurityException e) {
            Utils.setRequestingLocationUpdates(context, false);
            e.printStackTrace();
        }
    }

    public void loadLastLocation() {

        // Asynchronous: the field is set only when the task completes, so getmCurrentLocation can
        // still return null right after this call.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(command -> mLastKnownLocation = command.getResult());
    }

    public void onLocationChanged(final List<Location> locations) {
        // Null or empty batches are ignored.
        if (locations != null && locations.size() > 0) {
            Location location = locations.get(0);
            onLocationChanged(location);
        }
    }

    public void onLocationChanged(final Location location) {
        mCurrentLocation = location;
        // Runs before the throttle, so it is called for every delivered fix.
        MapsActivity.refreshLocChangeTime();
        // Skip updates arriving sooner than half the configured frequency
        if (System.currentTimeMillis() - currentTime < ferequencyTime * 1000 / 2) {
            // With the default timeF of 60, the bound is 60*1000/2 = 30000 ms. A fix 20 s after
            // the last sent one returns here; one 31 s after goes on.
            return;
        }
        // currentTime advances only here, after a non-null fix passes; a null fix neither resets
        // the throttle nor gets sent.
        if (mCurrentLocation != null) {
            currentTime = System.currentTimeMillis();
            final AtiranLocation atiranLocation = new AtiranLocation();
            atiranLocation.setLongitude((float) mCurrentLocation.getLongitude());
            atiranLocation.setLatitude((float) mCurrentLocation.getLatitude());
            atiranLocation.setDT(NewVisitActivity.getEpochDate());
            // With sendLoc false, the point is neither uploaded nor saved, but currentTime has
            // already advanced.
            if (App.sp.getBoolean("sendLoc", true)) {
                ServerMethods.Set_DeviceLocation(atiranLocation, new OnServerResult<String>() {
                    @Override
                    public void onResult(AtiranResult<String> data) {
                        // Only a Result of exactly "true" counts as accepted. The map times are
                        // then refreshed, the log line is written and stored older locations are
                        // sent.
                        if (data != null && data.Result != null && data.Result.equals("true")) {
                            MapsActivity.refreshLocTime(true, true);
                            App.writeToFile("\nLocation OK:\n" + data.Result + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                            App.sendOldLocations(false);
                        } else {
                            // If data is null, reading data.Result throws and the catch writes the
                            // line without the result; in both cases App.saveLocation keeps the
                            // point for a later send.
                            try {
                                App.writeToFile("\nLocation NOK: " + data.Result + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                            } catch (Exception ex) {
                                App.writeToFile("\nLocation NOK: Exception Catch" + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                            }
                            App.saveLocation(atiranLocation);
                        }
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs) {
                        // A transport failure is logged with its status and stored the same way as
                        // a rejected point.
                        App.writeToFile("Location Fail: " + rs + "\n" + atiranLocation.DT + "\n" + location.getLatitude() + " - " + location.getLongitude(), context);
                        App.saveLocation(atiranLocation);
                    }
                });
            }
        }
    }

    public Location getmCurrentLocation() {
        // Prefers the latest delivered fix and falls back to the cached last-known one, which may
        // also be null.
        if (mCurrentLocation == null) {
            return mLastKnownLocation;
        }
        return mCurrentLocation;
    }


}
