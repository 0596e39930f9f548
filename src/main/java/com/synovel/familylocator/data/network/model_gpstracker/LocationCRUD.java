/*
 * Turns location fixes and off events into rows inserted through the ContentResolver at the
 * location updates URI. The battery value for each row is read from the GPS tracker preferences.
 * insertLocation also saves the fix time as the last update in preferences before it inserts.
 */
package com.synovel.familylocator.data.network.model_gpstracker;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.utils.Constants;

public class LocationCRUD {
    /**
     * Copies latitude, longitude, accuracy and the fix's own time from the Location, tags mode as
     * fused and sets reverse_geo_status to 0. It returns the Uri the provider hands back for the
     * new row.
     */
    public static Uri insertLocation(Context context, Location location, String fieldActivity, boolean isTesting) {

        int batteryStatus = PrefrenceGPSTracker.getBatteryActivity(context);

        // Runs before the insert, so the saved last-update time advances even if the insert
        // returns null.
        PrefrenceGPSTracker.setLastLocationUpdate(context, location.getTime());

        ContentValues contentValues = new ContentValues();

        contentValues.put("reverse_geo_status", 0);
        contentValues.put("latitude", location.getLatitude());
        contentValues.put("longitude", location.getLongitude());
        contentValues.put("accuracy_level", location.getAccuracy());
        contentValues.put("version_name", "0.8.7");
        contentValues.put("mode", "fused");
        contentValues.put("timezone", Constants.getTimeZone());
        contentValues.put("updated_time", location.getTime());
        contentValues.put("battery_status", batteryStatus);
        contentValues.put("field_activity", fieldActivity);

        return context.getContentResolver().insert(ScheduleContract.LocationFeedData.locationUpdatesUri, contentValues);
    }

    /**
     * Records an off event stamped with the current wall-clock time instead of a fix time, with
     * empty strings for latitude and longitude. No reverse_geo_status or accuracy_level is put for
     * this row.
     */
    public static Uri insertOffStatus(Context context, String fieldActivity) {

        int batteryStatus = PrefrenceGPSTracker.getBatteryActivity(context);

        ContentValues contentValues = new ContentValues();
        contentValues.put("timezone", Constants.getTimeZone());
        contentValues.put("updated_time", System.currentTimeMillis());
        contentValues.put("version_name", "0.8.7");
        contentValues.put("mode", "off");
        contentValues.put("battery_status", batteryStatus);
        contentValues.put("field_activity", fieldActivity);
        contentValues.put("latitude", "");
        contentValues.put("longitude", "");


        return context.getContentResolver().insert(ScheduleContract.LocationFeedData.locationUpdatesUri, contentValues);
    }
}
