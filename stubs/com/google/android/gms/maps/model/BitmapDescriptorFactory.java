// Stand-in for Google Play services' BitmapDescriptorFactory: a small working replacement written for this project from its callers.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // Needs no map initialization, unlike Play services.
        return new BitmapDescriptor(bitmap);
    }
}
