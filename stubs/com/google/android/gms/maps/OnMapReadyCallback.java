// Stand-in for Google Play services' OnMapReadyCallback: a small working replacement written for this project from its callers.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
