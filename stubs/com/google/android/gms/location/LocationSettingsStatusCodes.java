package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location API: settings status codes.
 */
public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
