package com.example.nazemi.atiranhamrah.util;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;

import java.util.List;

/**
 * Small helpers: the location-updates flag and the last batch of locations kept as text in the
 * default SharedPreferences, and number text for the views.
 */
public class Utils {

    static final String KEY_REQUESTING_LOCATION_UPDATES = "requestingLocationUpdates";
    static final String KEY_LOCATION_UPDATES_RESULT = "locationUpdatesResult";

    /**
     * Stores whether location updates are being requested.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply changes the in-memory value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }

    /**
     * Stores the time and a "latitude, longitude" line for each location of the batch.
     */
    public static void setLocationUpdatesResult(Context context, List<Location> locations) {
        StringBuilder sb = new StringBuilder();
        // The current time comes first, then one line per location. An empty list stores the time
        // alone.
        sb.append(new DateTime().toString("yyyy/MM/dd HH:mm:ss"));
        for (Location location : locations) {
            sb.append("\n").append(location.getLatitude()).append(", ").append(location.getLongitude());
        }
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_LOCATION_UPDATES_RESULT, sb.toString())
                .apply();
    }

    public static String getLocationUpdatesResult(Context context) {
        // Empty string until a batch has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LOCATION_UPDATES_RESULT, "");
    }

    /**
     * A whole number without the fraction ("5" for 5.0), any other number as it is ("2.5").
     */
    public static String setFloatLong(double number) {
        // Infinity equals its own rint but has no long form, so it takes the second branch. NaN
        // never equals itself and gives "NaN".
        if (number == Math.rint(number) && !Double.isInfinite(number))
            return String.valueOf((long) number);
        return String.valueOf(number);
    }
}
