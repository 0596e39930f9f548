/*
 * Handles three actions queued on one worker thread: a full sync, a device-only sync, and adding
 * this phone to the user's own device list. Every action first needs a stored user id and auth
 * token. Both syncs fetch the user's devices with last locations, bulk-insert them at the device
 * content URI, and post success or failure to the bus through the main thread. Only the full sync
 * also starts the location upload, and only when this phone is registered.
 */
package com.synovel.familylocator.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.RestApi;
import com.synovel.familylocator.data.network.model.DeviceLastLocation;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.events.ServerStatusEvent;
import com.synovel.familylocator.utils.BusProvider;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Brings the signed-in user's devices and their last locations from the server into the device
 * table, and posts the outcome as a ServerStatusEvent on the bus. A full sync also starts the
 * upload of this phone's queued locations; the self-device add links this phone to the user's
 * own list once. Nothing happens without a signed-in user.
 */
public class ServerSyncService extends IntentService {
    /**
     * Private, so only the static start methods below put these actions on intents.
     */
    private static final String ACTION_SYNC = "com.synovel.familylocator.action.SYNC";
    private static final String ACTION_DEVICE_SYNC = "com.synovel.familylocator.action.DEVICE_SYNC";
    private static final String ACTION_SELF_DEVICE_ADD = "com.synovel.familylocator.action.SELF_DEVICE_ADD";

    public ServerSyncService() {
        super("ServerSyncService");
    }

    public static void startSync(Context context) {
        start(context, ACTION_SYNC);
    }

    public static void startDeviceSync(Context context) {
        start(context, ACTION_DEVICE_SYNC);
    }

    public static void startSelfDeviceAdd(Context context) {
        start(context, ACTION_SELF_DEVICE_ADD);
    }

    private static void start(Context context, String action) {
        context.startService(new Intent(context, ServerSyncService.class).setAction(action));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = PrefrenceUtility.getUserId(this);
        // A null intent or missing credentials end the call with no request made and no event
        // posted, so bus listeners hear nothing.
        if (intent == null || userId == null || PrefrenceUtility.getUserAuthTokenData(this) == null) {
            return;
        }
        // This registration flag gates both the self add and the upload, while the device fetch
        // below runs whether or not the phone is registered.
        boolean registered = PrefrenceGPSTracker.getAuthTokenDataStatus(this);
        if (ACTION_SELF_DEVICE_ADD.equals(intent.getAction())) {
            // After a successful add the self-device flag stays true, so later starts of this
            // action return at once.
            if (registered && !PrefrenceUtility.getSelfDeviceStatus(this)) {
                addSelfDevice(userId);
            }
            return;
        }
        // The upload runs in its own service, started before the device fetch, so the two requests
        // proceed independently.
        if (ACTION_SYNC.equals(intent.getAction()) && registered) {
            startService(new Intent(this, UpdateLocationIntentService.class));
        }
        try {
            // execute blocks until the response arrives, which suits onHandleIntent because it
            // already runs off the main thread.
            Response<DeviceLastLocation> response = AppController.RestClient.getInstance().getUserLocation(userId).execute();
            if (response.isSuccessful()) {
                storeDevices(response.body());
                post(new ServerStatusEvent(true, null));
            } else {
                // A non-success HTTP status posts a failure carrying the status message and stores
                // nothing.
                post(new ServerStatusEvent(false, "Problem in updating devices: " + response.message()));
            }
        } catch (IOException e) {
            Timber.i("Device sync failed: %s", e.getMessage());
            post(new ServerStatusEvent(false, "Not connected with the server"));
        }
    }

    /**
     * Links this phone to the user with its id and a fresh one-time code (kept with
     * saveApiResponse), then marks it done.
     */
    private void addSelfDevice(String userId) {
        RestApi api = AppController.RestClient.getInstance();
        try {
            // A refused code request ends the step with the flag still false, so the next start
            // retries. A granted code is saved before the add request and stays saved even if that
            // request fails.
            Response<ApiResponseModel> code = api.getTempDetail().execute();
            if (!code.isSuccessful()) {
                return;
            }
            PrefrenceGPSTracker.saveApiResponse(this, code.body());
            Response<DeviceLastLocation> added = api.addUserDevice(userId, code.body().getDeviceId(), code.body().getPassword()).execute();
            // Only a non-empty device list counts as success; otherwise the flag stays false and
            // the next start tries again with a new code.
            if (added.isSuccessful() && added.body().getDevices() != null && !added.body().getDevices().isEmpty()) {
                storeDevices(added.body());
                PrefrenceUtility.setSelfDeviceStatus(this, true);
            }
        } catch (IOException e) {
            Timber.i("Adding own device failed: %s", e.getMessage());
        }
    }

    private void storeDevices(DeviceLastLocation devices) {
        if (devices != null && devices.getDevices() != null) {
            // toContentValues turns the response into the array bulkInsert takes, handed to the
            // provider behind the device URI; a null body or device list stores nothing.
            getContentResolver().bulkInsert(ScheduleContract.DeviceDBColumn.deviceUri, devices.toContentValues());
        }
    }

    private void post(final ServerStatusEvent event) {
        // Posting goes through a main-looper Handler so bus subscribers run on the main thread
        // rather than on this worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(event);
            }
        });
    }
}
