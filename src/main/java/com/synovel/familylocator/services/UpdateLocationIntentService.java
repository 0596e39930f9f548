/*
 * Reads every row of the location-update table through the content provider, converts each to a
 * LocationUpdateModel and sends it with a blocking call. A row is deleted only after the server
 * accepts it. Rows left behind wait for the next start by MonitoringService or ServerSyncService,
 * and the intent service handles starts one at a time, so runs of one instance never overlap.
 */
package com.synovel.familylocator.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.data.network.model_gpstracker.LocationUpdateModel;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Uploads the queued location updates, oldest first, and deletes each one the server accepts.
 * It stops at the first failure, so that row and the later ones stay queued for the next run.
 */
public class UpdateLocationIntentService extends IntentService {

    public UpdateLocationIntentService() {
        super("UpdateLocationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The _id sort order gives the oldest-first order; a null cursor means the provider
        // returned nothing, and nothing is sent.
        Cursor cursor = getContentResolver().query(ScheduleContract.LocationFeedData.locationUpdatesUri, null, null, null, "_id");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // The id is read before the upload so the delete below can target exactly this row
                // by value.
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                Response<ApiResponseModel> response = AppController.RestClient.getInstance().uploadLocation(toModel(cursor)).execute();
                if (!response.isSuccessful()) {
                    Timber.i("Location upload refused: %s", response.message());
                    break;
                }
                // The id is passed as a bound argument, so the delete removes only the row just
                // accepted.
                getContentResolver().delete(ScheduleContract.LocationFeedData.locationUpdatesUri, "_id=?", new String[]{id});
            }
        } catch (IOException e) {
            // A network error ends the run the same way as a refusal: the current row and all
            // later ones stay queued.
            Timber.i("Location upload failed: %s", e.getMessage());
        } finally {
            // Runs on every path, including break and exceptions, so the cursor is always closed.
            cursor.close();
        }
    }

    /**
     * The row's fix time is in milliseconds; the server takes seconds.
     */
    private LocationUpdateModel toModel(Cursor c) {
        LocationUpdateModel model = new LocationUpdateModel();
        // Integer division truncates: a stored 90500 ms is sent as "90".
        model.updatedTime = String.valueOf(c.getLong(c.getColumnIndex("updated_time")) / 1000);
        model.latitude = c.getDouble(c.getColumnIndex("latitude"));
        model.longitude = c.getDouble(c.getColumnIndex("longitude"));
        model.accuracyLevel = c.getInt(c.getColumnIndex("accuracy_level"));
        model.batteryStatus = c.getInt(c.getColumnIndex("battery_status"));
        model.reverseGeoStatus = c.getInt(c.getColumnIndex("reverse_geo_status"));
        model.mode = c.getString(c.getColumnIndex("mode"));
        model.versionName = c.getString(c.getColumnIndex("version_name"));
        model.timezone = c.getString(c.getColumnIndex("timezone"));
        model.fieldActivity = c.getString(c.getColumnIndex("field_activity"));
        model.fullAddress = c.getString(c.getColumnIndex("full_address"));
        return model;
    }
}
