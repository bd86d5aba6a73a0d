// Stand-in for Google Play services' CameraPosition: a small working replacement written for this project from its callers.
package com.google.android.gms.maps.model;

/**
 * Where the map camera points (null before the first move) and its zoom.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Takes a null target; Play services throws.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
