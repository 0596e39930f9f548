package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps renderer: the image a marker is drawn with.
 */
public final class BitmapDescriptor {
}
