// Stand-in for Google Play services' FusedLocationProviderClient: a small working replacement written for this project from its callers.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/**
 * Hands location requests on to Android's LocationManager, GPS provider. Fixes reach the
 * PendingIntent as LocationManager sends them (extra LocationManager.KEY_LOCATION_CHANGED), which
 * LocationResult.extractResult reads. Needs the location permission, as LocationManager does.
 */
public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Updates every request interval at least, with no minimum distance.
     */
    public void requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        // Priority and fastest interval are ignored, and nothing is returned; Play services
        // honours both and returns a Task.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, callbackIntent);
    }

    public void removeLocationUpdates(PendingIntent callbackIntent) {
        locationManager.removeUpdates(callbackIntent);
    }

    /**
     * A task already holding the GPS provider's last known fix (null when there is none).
     */
    public Task<Location> getLastLocation() {
        return new Task<>(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
