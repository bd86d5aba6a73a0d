// Stand-in for Google Play services' GoogleMap: a small working replacement written for this project from its callers.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps its markers, camera and marker click listener. Since there
 * are no drawn markers to touch, performMarkerClick(marker) stands for a tap on one.
 */
public class GoogleMap {
    private final View myLocationButton;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(null, 2);
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap(View myLocationButton) {
        this.myLocationButton = myLocationButton;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
    }

    /**
     * Moves at once, like moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Shows or hides the my-location button (id 2 in the fragment's view).
     */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check; Play services throws SecurityException without location permission.
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The markers now on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * A tap on marker: the click listener gets it; without a listener, or when the listener
     * returns false, the camera centres on the marker.
     */
    public void performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            // Play services also opens the marker's info window here.
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }
}
