/*
 * fromResource ignores resourceId and gives a blank descriptor, unlike the real factory, which
 * loads that image.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps renderer: marker images from resources.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
