/*
 * Exposes the four tables of ScheduleDatabase, plus a location-device join, to content resolvers.
 * Each call maps its URI to a code through uriMatcher. query and update turn that code into a
 * SelectionBuilder naming the table and, for id URIs, an _id clause, while insert and delete
 * switch directly on collection codes. Every write notifies observers of the given URI, and query
 * results register for that URI so they can be told of changes. The join is read-only, and insert
 * and delete accept only collection URIs.
 */
package com.synovel.familylocator.data.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.synovel.familylocator.data.db.utils.SelectionBuilder;

import java.util.Arrays;

import timber.log.Timber;

public class ScheduleProvider extends ContentProvider {

    /**
     * Built once when the class loads, from the authority of ScheduleContract.CONTENT_URI.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    /**
     * Set in onCreate. The helper opens the file, running its create or upgrade step, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private ScheduleDatabase database;

    /**
     * Codes use one hundreds digit per table and a last digit of 1 for the whole table or 2 for
     * one row by id.
     */
    private interface Location {
        static final int LOCATIONS = 101;
        static final int LOCATION_ID = 102;
    }

    private interface LocationFeed {
        static final int LOCATIONSUPDATERS = 401;
        static final int LOCATIONUPDATERS_ID = 402;
    }

    private interface Device {
        static final int DEVICES = 201;
        static final int DEVICE_ID = 202;
    }

    private interface Join {
        static final int JOINS = 301;
    }

    private interface Address {
        static final int ADDRESS = 501;
        static final int ADDRESS_ID = 502;
    }

    /**
     * "*" matches exactly one segment of any text, so location/abc also matches LOCATION_ID.
     * location/1/2 or an unlisted path yields NO_MATCH (-1).
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = ScheduleContract.CONTENT_URI.getAuthority();

        matcher.addURI(authority, "location", Location.LOCATIONS);
        matcher.addURI(authority, "location/*", Location.LOCATION_ID);

        matcher.addURI(authority, "device", Device.DEVICES);
        matcher.addURI(authority, "device/*", Device.DEVICE_ID);

        matcher.addURI(authority, "device_join", Join.JOINS);

        matcher.addURI(authority, "location_updates", LocationFeed.LOCATIONSUPDATERS);
        matcher.addURI(authority, "location_updates/*", LocationFeed.LOCATIONUPDATERS_ID);

        matcher.addURI(authority, "address_data", Address.ADDRESS);
        matcher.addURI(authority, "address_data/*", Address.ADDRESS_ID);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        database = new ScheduleDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final SQLiteDatabase db = database.getReadableDatabase();
        final int match = uriMatcher.match(uri);

        Timber.d("Uri", uri.toString() + "match=" + match);

        Timber.d("Provider", "uri=" + uri + " match=" + match + " proj=" +
                Arrays.toString(projection) + " selection=" + selection + " args=" + Arrays.toString(selectionArgs) +")");
        // An unmatched URI gives a null builder, and query then returns null instead of throwing,
        // unlike the write methods.
        SelectionBuilder builder = buildSelection(uri, match);
        Cursor cursor = null;
        if (builder != null) {
            // The caller's selection and arguments are added to the builder's table and to any _id
            // clause taken from the URI.
            cursor = builder.where(selection, selectionArgs)
                    .query(db, false, projection, sortOrder, null);
        }

        Context context = getContext();
        if (cursor != null) {
            if (context != null) {
                // Registering the URI lets this cursor be told when a write calls notifyChange on
                // it.
                cursor.setNotificationUri(context.getContentResolver(), uri);
            } else {
                cursor.setNotificationUri(null, uri);
            }
        }
        return cursor;
    }

    /**
     * Build a {@link SelectionBuilder} for the requested {@link Uri},
     * or null when the match is unknown.
     */
    private SelectionBuilder buildSelection(Uri uri, int match) {

        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {

            case LocationFeed.LOCATIONSUPDATERS: {
                return builder.table(ScheduleDatabase.Table.LOCATIONUPDATE);
            }
            case LocationFeed.LOCATIONUPDATERS_ID: {
                // The id is path segment 1 and is compared with _id as a bound argument rather
                // than spliced into the SQL.
                final String locationUId = ScheduleContract.LocationFeedData.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.LOCATIONUPDATE)
                        .where(BaseColumns._ID + "=?", locationUId);
            }

            case Location.LOCATIONS: {
                return builder.table(ScheduleDatabase.Table.LOCATION);
            }
            case Location.LOCATION_ID: {
                final String locationUId = ScheduleContract.LocationFeedColumn.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.LOCATION)
                        .where(BaseColumns._ID + "=?", locationUId);
            }

            case Device.DEVICES: {
                return builder.table(ScheduleDatabase.Table.DEVICE);
            }

            case Device.DEVICE_ID: {
                final String deviceId = ScheduleContract.DeviceDBColumn.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.DEVICE).
                        where(BaseColumns._ID + "=?", deviceId);
            }

            // Joins on device_id and groups by it, giving one row per device present in both
            // tables. For location columns that are not aggregated, SQLite takes the values from
            // one of that device's location rows. Both tables have _id and device_id, so
            // projections naming those columns should qualify the table.
            case Join.JOINS:
                return builder.table(ScheduleDatabase.Table.LOCATION +" JOIN "+ ScheduleDatabase.Table.DEVICE
                        + " on "+ ScheduleDatabase.Table.LOCATION+".device_id="+
                        ScheduleDatabase.Table.DEVICE+".device_id group by "+ ScheduleDatabase.Table.LOCATION+".device_id");


            case Address.ADDRESS: {
                return builder.table(ScheduleDatabase.Table.ADDRESS_TABLE);
            }

            case Address.ADDRESS_ID: {
                final String addressId = ScheduleContract.AddressData.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.ADDRESS_TABLE).where
                        (BaseColumns._ID + "=?", addressId);
            }

            default: {
                Timber.d("No match", "bad luck" + match);
                return null;
            }
        }
    }

    /**
     * Returns null for every URI, so no MIME type is reported.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        switch (match) {
            case Location.LOCATIONS: {
                long recordId = db.insertOrThrow(ScheduleDatabase.Table.LOCATION, null, values);
                notifyChange(uri);
                return ScheduleContract.LocationFeedColumn.buildUri(String.valueOf(recordId));
            }
            case LocationFeed.LOCATIONSUPDATERS: {
                long recordId = db.insertOrThrow(ScheduleDatabase.Table.LOCATIONUPDATE, null, values);
                notifyChange(uri);
                return ScheduleContract.LocationFeedData.buildUri(String.valueOf(recordId));
            }
            case Device.DEVICES: {
                long recordId = db.insertOrThrow(ScheduleDatabase.Table.DEVICE, null, values);
                notifyChange(uri);
                return ScheduleContract.DeviceDBColumn.buildUri(String.valueOf(recordId));
            }
            case Address.ADDRESS: {
                long recordId = db.insertOrThrow(ScheduleDatabase.Table.ADDRESS_TABLE,null, values);
                notifyChange(uri);
                return ScheduleContract.AddressData.buildUri(String.valueOf(recordId));
            }
            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
    }

    /**
     * Uses the provider's context, which is set once the provider is attached. Observers of this
     * URI are notified with no originating observer.
     */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Accepts only collection URIs. A null selection deletes every row of the table, as the 401
     * handling does for location_updates. Observers are notified even when no row was removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        final int match = uriMatcher.match(uri);
        int rowsAffected;
        switch (match) {
            case Location.LOCATIONS: {
                rowsAffected = db.delete(ScheduleDatabase.Table.LOCATION, selection, selectionArgs);
                notifyChange(uri);
                break;
            }
            case LocationFeed.LOCATIONSUPDATERS: {
                rowsAffected = db.delete(ScheduleDatabase.Table.LOCATIONUPDATE, selection, selectionArgs);
                notifyChange(uri);
                break;
            }
            case Device.DEVICES: {
                rowsAffected = db.delete(ScheduleDatabase.Table.DEVICE, selection, selectionArgs);
                notifyChange(uri);
                break;
            }

            case Address.ADDRESS: {
                rowsAffected = db.delete(ScheduleDatabase.Table.ADDRESS_TABLE, selection, selectionArgs);
                notifyChange(uri);
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
        }
        return rowsAffected;
    }

    /**
     * Uses the same table mapping as buildSelection except device_join, but an unknown code throws
     * UnsupportedOperationException instead of returning null. The id helpers used here all read
     * path segment 1, so each id case gets the segment after the table name.
     */
    private SelectionBuilder buildSelectionForUri(final Uri uri) {
        final int match = uriMatcher.match(uri);
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case LocationFeed.LOCATIONSUPDATERS: {
                return builder.table(ScheduleDatabase.Table.LOCATIONUPDATE);
            }
            case LocationFeed.LOCATIONUPDATERS_ID: {
                final String locationUId = ScheduleContract.LocationFeedData.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.LOCATIONUPDATE)
                        .where(BaseColumns._ID + "=?", locationUId);
            }

            case Location.LOCATIONS: {
                return builder.table(ScheduleDatabase.Table.LOCATION);
            }
            case Location.LOCATION_ID: {
                final String locationUId = ScheduleContract.LocationFeedColumn.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.LOCATION)
                        .where(BaseColumns._ID + "=?", locationUId);
            }

            case Device.DEVICES: {
                return builder.table(ScheduleDatabase.Table.DEVICE);
            }
            case Device.DEVICE_ID: {
                final String deviceId = ScheduleContract.LocationFeedColumn.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.DEVICE).where(BaseColumns._ID + "=?", deviceId);
            }

            case Address.ADDRESS: {
                return builder.table(ScheduleDatabase.Table.ADDRESS_TABLE);
            }

            case Address.ADDRESS_ID: {
                final String addressId = ScheduleContract.LocationFeedData.getIdFromUri(uri);
                return builder.table(ScheduleDatabase.Table.ADDRESS_TABLE).where(BaseColumns._ID + "=?", addressId);
            }

            default: {
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = database.getWritableDatabase();
        // An unsupported URI throws here, before any write. For an id URI, the caller's selection
        // narrows that single row further. Observers are notified even when count is 0.
        SelectionBuilder builder = buildSelectionForUri(uri);
        int count = builder.where(selection, selectionArgs).update(db, values);
        notifyChange(uri);
        return count;
    }
}
