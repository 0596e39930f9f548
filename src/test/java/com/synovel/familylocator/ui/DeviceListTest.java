/*
 * Tests the device list on LandingActivity. DeviceListFragment in fragment_container shows one row
 * per family device plus a footer button, a map with markers, menu actions for sharing, checking
 * in and unlocking, and the user's own location. The @Config qualifier gives a tall screen, and
 * rows() measures and lays out the RecyclerView at that size so view holders exist for every
 * position. Each test starts signed in, with this phone registered, stored as a device, and
 * granted location permissions.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.ui.activities.AddDeviceActivity;
import com.synovel.familylocator.ui.activities.ConnectDevicesActivity;
import com.synovel.familylocator.ui.activities.DeviceCurrentLocationActivity;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.ui.dialog.CheckInDialog;
import com.synovel.familylocator.ui.fragments.DeviceListFragment;
import com.synovel.familylocator.ui.fragments.SubscriptionFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/**
 * The qualifier's 360 by 1400 size matches the layout bounds used in rows(), so all rows fit.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class DeviceListTest extends AppTest {
    /**
     * Id of this phone, stored as a device in setup; the list and map leave it out.
     */
    private String ownId;

    @Before
    public void signedInAndRegistered() throws Exception {
        signIn("list");
        ownId = registerPhone("Pixel", true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The own phone is stored like any other device, so tests can show it gets no row or
        // marker.
        addDevice(ownId, "Pixel", "fused");
    }

    private void addDevice(String id, String name, String mode) {
        ContentValues row = new ContentValues();
        row.put("device_id", id);
        row.put("device_name", name);
        row.put("device_mode", mode);
        row.put("device_latitude", "12.9");
        row.put("device_longitude", "77.6");
        row.put("device_updated_time", String.valueOf(System.currentTimeMillis() / 1000));
        app().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, row);
    }

    private DeviceListFragment list(LandingActivity landing) {
        return (DeviceListFragment) landing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Measuring and laying out forces the RecyclerView to bind holders. Without it
     * findViewHolderForAdapterPosition returns null, so it is called again after data changes.
     */
    private RecyclerView rows(LandingActivity landing) {
        RecyclerView rows = (RecyclerView) landing.findViewById(R.id.recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 360, 1400);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // Throws NullPointerException if no holder is bound at that position.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private GoogleMap map(LandingActivity landing) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) list(landing).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private String started(LandingActivity landing) {
        // Consumes the next started activity and returns only its class name.
        return shadowOf(landing).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFamilysDevicesAreListedAndMarkedButNotThisPhone() {
        addDevice("TABLET01", "tablet", "fused");
        addDevice("WATCH001", "watch", "off");
        LandingActivity landing = openLanding();
        RecyclerView rows = rows(landing);

        // The three items are the tablet, the watch and the footer; the own phone gets no row. The
        // watch, whose mode is off, gets no marker, which leaves only the tablet's.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(1, map(landing).getMarkers().size());
        assertEquals("tablet", map(landing).getMarkers().get(0).getTitle());
        row(rows, 0).performClick();
        Intent detail = shadowOf(landing).getNextStartedActivity();
        assertEquals(DeviceCurrentLocationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TABLET01", detail.getStringExtra("device_id"));

        // Position 2 follows the two device rows, so it is the footer.
        Button footer = (Button) row(rows, 2).findViewById(R.id.ic_add_device);
        assertEquals("Add Device.", footer.getText().toString());
        footer.performClick();
        assertEquals(AddDeviceActivity.class.getName(), started(landing));

        ((Switch) landing.findViewById(R.id.switch1)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(landing).getMapType());

        // Once the tablet stops, no row's location text opens the map from an earlier fix.
        ContentValues off = new ContentValues();
        off.put("device_mode", "off");
        // The update goes through the list URI with a selection; idling lets the list reload
        // before the rows are rebuilt.
        app().getContentResolver().update(ScheduleContract.DeviceDBColumn.deviceUri, off, "device_id = ?", new String[]{"TABLET01"});
        idle();
        // Positions 0 and 1 are the tablet and the watch, and both are now off; clicking either
        // location text starts no activity.
        for (int i = 0; i < 2; i++) {
            TextView location = (TextView) row(rows(landing), i).findViewById(R.id.txt_device_last_location);
            assertEquals("Device Stopped Location Service", location.getText().toString());
            location.performClick();
            assertNull(shadowOf(landing).getNextStartedActivity());
        }
    }

    @Test
    public void theFreePlanStopsAtFourDevices() {
        // Four more devices, PHONE001 to PHONE004, put the footer at position 4, since the own
        // phone has no row.
        for (int i = 1; i <= 4; i++) {
            addDevice("PHONE00" + i, "phone " + i, "fused");
        }
        LandingActivity landing = openLanding();
        Button footer = (Button) row(rows(landing), 4).findViewById(R.id.ic_add_device);
        assertEquals("UPGRADE to Family Plan, to add 4 or more devices.", footer.getText().toString());
        // With the limit reached, the footer swaps the SubscriptionFragment into
        // fragment_container instead of opening the add screen.
        footer.performClick();
        idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SubscriptionFragment);
    }

    @Test
    public void theOwnLocationIsShownSharedAndCheckedIn() {
        LandingActivity landing = openLanding();
        DeviceListFragment list = list(landing);
        // Before any fix, sharing only shows a toast, and checking in starts a location request.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals("No Location found", ShadowToast.getTextOfLatestToast());
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_check_in));
        assertEquals("Getting location.", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix arrives asynchronously; two items means the own "My Location" row plus the
        // footer.
        waitFor(() -> rows(landing).getAdapter().getItemCount() == 2);

        // The camera zooms to level 16 on the own location.
        assertEquals(16f, map(landing).getCameraPosition().zoom, 0);
        assertEquals("My Location", ((TextView) row(rows(landing), 0).findViewById(R.id.txt_device_name)).getText().toString());
        row(rows(landing), 0).performClick();
        idle();
        // Clicking the own row turns the history button into "Check In".
        assertEquals("Check In", ((Button) landing.findViewById(R.id.btn_show_history)).getText().toString());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Sharing starts a chooser whose wrapped intent carries the text, which includes a link
        // built from the fix.
        Intent share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi! I am near https://share.example/map/tdr1v957", share.getStringExtra(Intent.EXTRA_TEXT));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_unlock));
        assertEquals(ConnectDevicesActivity.class.getName(), started(landing));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_check_in));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInDialog);

        // Declining the location settings starts updates anew; once the screen stops, none arrive.
        list.onActivityResult(3, Activity.RESULT_CANCELED, null);
        // Pausing and stopping the screen should stop location updates before the next fix is
        // sent.
        landingScreen.pause().stop();
        fix.setLatitude(48.85);
        // Advancing the main looper by 11 seconds makes any timed update request due; the
        // elapsed-realtime stamp then marks the new fix as fresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text still carries the first fix, so the later fix at a different latitude
        // was never received.
        assertEquals("Hi! I am near https://share.example/map/tdr1v957", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
