/*
 * Drives background reporting end to end. An alarm or a push message starts MonitoringService,
 * which waits for a location fix and queues it as a location-update row. It then starts
 * UpdateLocationIntentService, which uploads the queued rows and removes them. With both location
 * providers off, the service queues a report with mode "off" at once, and an upload to an absent
 * server keeps the row. Fixes reach the service through the LocationManager shadow captured before
 * each test.
 */
package com.synovel.familylocator.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.receivers.ReportingAlarmManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import eu.inloop.easygcm.EasyGcm;

public class BackgroundReportingTest extends AppTest {
    /**
     * Shadow of the system LocationManager, set in grantLocation; report feeds fixes through it,
     * and the off test disables providers on it.
     */
    private ShadowLocationManager locationManager;

    @Before
    public void grantLocation() {
        // Permissions are granted before any service runs, so the service's location requests are
        // permitted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void anAlarmQueuesAFixThatIsUploadedAndRemoved() throws Exception {
        String userId = signIn("report1").getUserId();
        String deviceId = registerPhone("Pixel", true);
        // Adding the phone to the user's list is what makes getUserLocation return it as the first
        // device later.
        AppController.RestClient.getInstance().addUserDevice(userId, deviceId, "1234").execute();

        // The receiver is called directly with an empty intent; the only effect checked is the
        // service it starts.
        new ReportingAlarmManager().onReceive(app(), new Intent());
        assertEquals(MonitoringService.class.getName(), nextStartedService());
        report(12.5);
        // Reading the latitude back from the server shows the queued fix was uploaded and stored
        // there.
        assertEquals("12.5", AppController.RestClient.getInstance().getUserLocation(userId).execute().body().getDevices().get(0).getLatitude());

        // A push starts the next report, which waits for a new fix rather than repeating the last.
        EasyGcm.deliverMessage(app(), "server", new Bundle());
        assertEquals(MonitoringService.class.getName(), nextStartedService());
        report(13.25);
        assertEquals("13.25", AppController.RestClient.getInstance().getUserLocation(userId).execute().body().getDevices().get(0).getLatitude());
    }

    /**
     * Runs one report: the service starts, queues nothing until a fix comes, then queues that fix
     * and has it uploaded.
     */
    private void report(double latitude) {
        // Each report builds a fresh service and runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MonitoringService.class).create().startCommand(0, 1);
        idle();
        // After idling with no fix, nothing is queued, so the service does not reuse an earlier
        // fix.
        assertEquals(0, queued());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(77.25);
        fix.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(fix);
        // The fix is queued asynchronously, so the test polls until exactly one row appears.
        waitFor(() -> queued() == 1);

        assertEquals(UpdateLocationIntentService.class.getName(), nextStartedService());
        // The upload runs on the test thread; an empty queue afterwards means the uploaded row was
        // deleted.
        Robolectric.buildIntentService(UpdateLocationIntentService.class).handleIntent();
        assertEquals(0, queued());
    }

    @Test
    public void withLocationOffAnOffReportIsQueuedAndKeptWhileTheServerIsAway() throws Exception {
        registerPhone("Pixel", true);
        // With both providers disabled no fix can arrive, and the off row is already present right
        // after startCommand, without any idling.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildService(MonitoringService.class).create().startCommand(0, 1);
        Cursor row = app().getContentResolver().query(ScheduleContract.LocationFeedData.locationUpdatesUri, null, null, null, null);
        row.moveToFirst();
        assertEquals("off", row.getString(row.getColumnIndex("mode")));
        row.close();

        // The server is taken away before the upload, and the row count stays at 1, so a failed
        // upload leaves the row queued.
        takeServerAway();
        Robolectric.buildIntentService(UpdateLocationIntentService.class).handleIntent();
        assertEquals(1, queued());
    }
}
