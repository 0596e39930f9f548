package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps renderer: a marker placed on the map.
 */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Does nothing here, unlike the real marker, which opens its info window.
     */
    public void showInfoWindow() {
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
