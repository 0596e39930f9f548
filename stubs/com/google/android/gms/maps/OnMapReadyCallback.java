package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps renderer: told when a map is ready to use.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
