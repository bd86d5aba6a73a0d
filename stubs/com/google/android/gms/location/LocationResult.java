// Stand-in for Google Play services' LocationResult: a small working replacement written for this project from its callers.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

/**
 * The fixes a location broadcast carries.
 */
public class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * The fix LocationManager put in intent under KEY_LOCATION_CHANGED, or null when the intent
     * carries none.
     */
    public static LocationResult extractResult(Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED, Location.class);
        if (location == null) {
            return null;
        }
        // Always one fix; Play services can batch several.
        return new LocationResult(Collections.singletonList(location));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
