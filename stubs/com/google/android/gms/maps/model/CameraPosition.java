package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps renderer: where the camera points and how close.
 */
public final class CameraPosition {
    public final LatLng target;
    /**
     * Has no tilt or bearing, unlike the real CameraPosition.
     */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
