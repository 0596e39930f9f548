/*
 * Builds the content URIs that clients pass to ScheduleProvider: one base URI, a collection URI
 * per table and a join URI. Helpers append a row id to a collection URI or read the id back.
 */
package com.synovel.familylocator.data.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * URIs served by ScheduleProvider under the authority com.synovel.familylocator. Each path
 * segment must match a pattern in ScheduleProvider.buildUriMatcher.
 */
public class ScheduleContract {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.synovel.familylocator");

    public static class LocationFeedColumn implements BaseColumns {

        public static final Uri locationUri = CONTENT_URI.buildUpon()
                .appendPath("location")
                .build();

        /**
         * Has no buildUri, because the provider matches device_join only without an id.
         */
        public static final Uri joinUri = CONTENT_URI.buildUpon()
                .appendPath("device_join")
                .build();

        /**
         * Appends the id as one path segment, so "42" on locationUri gives a location/42 URI,
         * which the provider matches as LOCATION_ID.
         */
        public static Uri buildUri(String id){
            return locationUri.buildUpon().appendPath(id).build();
        }
        public static String getIdFromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }


    }

    public static class LocationFeedData implements BaseColumns {
        public static final Uri locationUpdatesUri = CONTENT_URI.buildUpon()
                .appendPath("location_updates").build();

        public static Uri buildUri(String id){
            return locationUpdatesUri.buildUpon().appendPath(id).build();
        }
        public static String getIdFromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }
    }

    public static class DeviceDBColumn implements BaseColumns {
        public static final Uri deviceUri = CONTENT_URI.buildUpon()
                .appendPath("device").build();

        public static Uri buildUri(String id) {
            return deviceUri.buildUpon().appendPath(id).build();
        }

        public static String getIdFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class AddressData implements BaseColumns {
        public static final Uri addressUri = CONTENT_URI.buildUpon()
                .appendPath("address_data").build();

        public static Uri buildUri(String id) {
            return addressUri.buildUpon().appendPath(id).build();
        }

        public static String getIdFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }
}
