/*
 * Tests ServerSyncService through its static start methods. Each start method only sends an
 * intent. runStartedSync takes that intent from the shadow application and runs the intent service
 * on it, then idles the main looper. Results are checked in the device table, on the server
 * through the REST client, and through ServerStatusEvent posts. A bus subscriber that is
 * registered before and unregistered after every test collects those posts.
 */
package com.synovel.familylocator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.squareup.otto.Subscribe;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.events.ServerStatusEvent;
import com.synovel.familylocator.utils.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ServerSyncTest extends AppTest {
    /**
     * Holds events in posting order; tests read index 0 as the first status posted.
     */
    private final List<ServerStatusEvent> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onStatus(ServerStatusEvent event) {
            events.add(event);
        }
    };

    @Before
    public void listen() {
        BusProvider.getInstance().register(listener);
    }

    @After
    public void stopListening() {
        BusProvider.getInstance().unregister(listener);
    }

    /** Runs the service for the intent the app's start method sent. */
    private void runStartedSync() throws Exception {
        // Must follow a start method, because it consumes the intent that method sent.
        Intent intent = org.robolectric.Shadows.shadowOf(app()).getNextStartedService();
        Robolectric.buildIntentService(ServerSyncService.class, intent).handleIntent();
        // Idling lets work posted to the main looper run before the assertions, such as the status
        // events.
        idle();
    }

    private String names() {
        // Sorting by device_name keeps the space-joined result stable; trim drops the trailing
        // space.
        Cursor cursor = app().getContentResolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, "device_name");
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(cursor.getColumnIndex("device_name"))).append(' ');
        }
        cursor.close();
        return names.toString().trim();
    }

    @Test
    public void aSyncBringsTheUsersDevicesAndPostsSuccess() throws Exception {
        String userId = signIn("sync1").getUserId();
        String tablet = registerPhone("Tablet", false);
        // The tablet is registered with a false flag and then added to the user's list, so only
        // the sync can bring it into the local table.
        AppController.RestClient.getInstance().addUserDevice(userId, tablet, "1234").execute();

        ServerSyncService.startDeviceSync(app());
        runStartedSync();

        assertEquals("Tablet", names());
        // get(0) throws if nothing was posted, so this also proves that a status event arrived.
        assertTrue(events.get(0).success);
    }

    @Test
    public void aServerThatIsAwayPostsFailure() throws Exception {
        signIn("sync2");
        // The server goes away after sign-in, so the sync fails on its network calls.
        takeServerAway();
        ServerSyncService.startSync(app());
        runStartedSync();
        assertFalse(events.get(0).success);
    }

    @Test
    public void theOwnPhoneIsAddedToTheUsersListOnce() throws Exception {
        String userId = signIn("sync3").getUserId();
        registerPhone("Pixel", true);

        ServerSyncService.startSelfDeviceAdd(app());
        runStartedSync();

        assertTrue(PrefrenceUtility.getSelfDeviceStatus(app()));
        // One device on the server shows the phone was added to the user's list a single time.
        assertEquals(1, AppController.RestClient.getInstance().getUserLocation(userId).execute().body().getDevices().size());
        assertEquals("Pixel", names());
    }
}
