// Stand-in for Google Play services' BitmapDescriptor: a small working replacement written for this project from its callers.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Play services' BitmapDescriptor has no such getter.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
