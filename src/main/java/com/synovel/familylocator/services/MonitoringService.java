/*
 * Runs one location report each time it is started. It first saves the battery level. If both GPS
 * and network location are disabled, it records an off status; otherwise it waits for a single
 * high-accuracy fix and stores it. Either path starts UpdateLocationIntentService to send queued
 * rows and then stops this service, while a failed fix only stops it. The subscription field keeps
 * one fix request per instance and is released in onDestroy.
 */
package com.synovel.familylocator.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.IBinder;

import com.google.android.gms.location.LocationRequest;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.model_gpstracker.LocationCRUD;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * One location report, started by the reporting alarm or a push message: records the battery
 * level, takes a fix (or records that location is off), queues it as a location update and starts
 * the upload, then stops.
 */
public class MonitoringService extends Service {
    /**
     * Non-null once a fix has been requested; a later start on the same instance then skips a
     * second request.
     */
    private Subscription subscription;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefrenceGPSTracker.setBatteryActivity(this, getBatteryLevel());
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With both providers off no fix can come, so the row records only the off status and the
        // last known activity.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocationCRUD.insertOffStatus(this, PrefrenceGPSTracker.getLastActivity(this));
            uploadAndStop();
        } else if (subscription == null) {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // first() takes a single update and ends the stream, so one start stores at most one
            // location.
            subscription = new ReactiveLocationProvider(this).getUpdatedLocation(request).first().subscribe(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    PrefrenceGPSTracker.setLastAccuracy(MonitoringService.this, location.getAccuracy());
                    LocationCRUD.insertLocation(MonitoringService.this, location, PrefrenceGPSTracker.getLastActivity(MonitoringService.this), false);
                    uploadAndStop();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On error nothing is stored or uploaded; rows already queued wait for the
                    // next upload run.
                    Timber.e(throwable, "Problem in getting location");
                    stopSelf();
                }
            });
        }
        // If the process is killed, the system does not restart the service with this result; the
        // next alarm or push starts a fresh report.
        return START_NOT_STICKY;
    }

    private void uploadAndStop() {
        startService(new Intent(this, UpdateLocationIntentService.class));
        stopSelf();
    }

    /**
     * Battery charge in percent, from the sticky battery broadcast; 0 when there is none.
     */
    private int getBatteryLevel() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying before dividing keeps integer precision: level 45 with scale 50 gives 45 *
        // 100 / 50 = 90. A non-positive scale falls back to 100, so there is no division by zero.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing drops a pending fix request if the service stops first, so the callback
        // cannot store a row after destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
