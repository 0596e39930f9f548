package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location API: the location requests whose settings are
 * to be checked.
 */
public final class LocationSettingsRequest {
    public static final class Builder {
        /**
         * The request is not kept.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
