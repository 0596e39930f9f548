/*
 * Tests DeviceCurrentLocationActivity, which shows the stored device named by the device_id extra.
 * It shows the device's name, its address or a status message, and a map marker. It also has a
 * satellite switch, a refresh button that starts a server sync, a history button, and a delete
 * action confirmed through a dialog. storeDevice writes rows straight into the device table. open
 * idles after setup so that loading has finished before the assertions run.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.ui.activities.DeviceCurrentLocationActivity;
import com.synovel.familylocator.ui.activities.DeviceDetailLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class DeviceCurrentLocationTest extends AppTest {

    /**
     * Stores a row with a fixed name, coordinates and address. updatedSeconds is epoch seconds,
     * kept as a string, or null to leave the update time empty.
     */
    private void storeDevice(String id, String mode, Long updatedSeconds) {
        ContentValues row = new ContentValues();
        row.put("device_id", id);
        row.put("device_name", "Tablet");
        row.put("device_mode", mode);
        row.put("device_latitude", "12.97");
        row.put("device_longitude", "77.59");
        row.put("device_full_address", "12 MG Road");
        row.put("device_reverse_geo_status", "1");
        row.put("device_updated_time", updatedSeconds == null ? null : updatedSeconds.toString());
        app().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, row);
    }

    private DeviceCurrentLocationActivity open(String id) {
        Intent intent = new Intent(app(), DeviceCurrentLocationActivity.class).putExtra("device_id", id);
        DeviceCurrentLocationActivity activity = Robolectric.buildActivity(DeviceCurrentLocationActivity.class, intent).setup().get();
        // Idling lets the activity's asynchronous loading of the row and the map finish.
        idle();
        return activity;
    }

    private static String text(DeviceCurrentLocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The value is read straight after getMapAsync, so it is non-null only when the callback has
     * already run by then.
     */
    private static GoogleMap map(DeviceCurrentLocationActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void aDeviceShowsWhereItIsAndRefreshes() throws Exception {
        String userId = signIn("current1").getUserId();
        String tablet = registerPhone("Tablet", false);
        AppController.RestClient.getInstance().addUserDevice(userId, tablet, "1234").execute();
        // An update time 60 seconds old keeps the troubleshooting tips hidden.
        storeDevice(tablet, "fused", System.currentTimeMillis() / 1000 - 60);
        DeviceCurrentLocationActivity activity = open(tablet);

        assertEquals("Tablet", text(activity, R.id.txt_device_name));
        assertEquals("12 MG Road", text(activity, R.id.txt_device_address));
        assertEquals(View.GONE, activity.findViewById(R.id.trouble_shooting_tips).getVisibility());
        assertEquals("Tablet", map(activity).getMarkers().get(0).getTitle());
        ((Switch) activity.findViewById(R.id.switch1)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());

        activity.findViewById(R.id.img_btn_refresh).performClick();
        // The refresh button stays invisible while the sync it started is pending.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_btn_refresh).getVisibility());
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(ServerSyncService.class.getName(), sync.getComponent().getClassName());
        // Running the very intent the activity sent on the test thread completes the sync. The
        // snackbar then appears and the button becomes visible again.
        Robolectric.buildIntentService(ServerSyncService.class, sync).handleIntent();
        assertEquals("Device location successfully updated", snackbar(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_btn_refresh).getVisibility());

        activity.findViewById(R.id.btn_show_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailLocationActivity.class.getName(), history.getComponent().getClassName());
        // The history screen takes its id under "DEVICE_ID", in a different case from the
        // "device_id" extra this screen reads.
        assertEquals(tablet, history.getStringExtra("DEVICE_ID"));
    }

    @Test
    public void anOldOffOrSilentDeviceSaysWhy() {
        // A fix three hours old (now minus 10800 seconds) brings up the troubleshooting tips.
        storeDevice("OLD00001", "fused", System.currentTimeMillis() / 1000 - 3 * 3600);
        DeviceCurrentLocationActivity old = open("OLD00001");
        assertEquals(View.VISIBLE, old.findViewById(R.id.trouble_shooting_tips).getVisibility());

        storeDevice("OFF00001", "off", System.currentTimeMillis() / 1000);
        // Mode "off" replaces the address with the stopped message, even with a current update
        // time.
        assertEquals("Device Stopped Location Service", text(open("OFF00001"), R.id.txt_device_address));

        storeDevice("NOTIME01", "fused", null);
        // With no update time, the stored address is still shown.
        assertEquals("12 MG Road", text(open("NOTIME01"), R.id.txt_device_address));

        // A row holding only an id and a name, with no mode, coordinates or time, counts as a
        // device that has never reported.
        ContentValues silent = new ContentValues();
        silent.put("device_id", "NEW00001");
        silent.put("device_name", "Watch");
        app().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, silent);
        assertEquals("Device haven't reported any location", text(open("NEW00001"), R.id.txt_device_address));
    }

    @Test
    public void aDeviceIsRemovedOnlyAfterConfirmation() throws Exception {
        String userId = signIn("current2").getUserId();
        String tablet = registerPhone("Tablet", false);
        AppController.RestClient.getInstance().addUserDevice(userId, tablet, "1234").execute();
        storeDevice(tablet, "fused", System.currentTimeMillis() / 1000);
        DeviceCurrentLocationActivity activity = open(tablet);

        // The menu handler is called directly with a RoboMenuItem, so no menu needs inflating; the
        // negative button leaves the row in place.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1, app().getContentResolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null).getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion completes asynchronously. Afterwards the row is gone locally, a toast has been
        // shown, and the device is off the user's list on the server.
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("Device Deleted Successfully"));
        assertEquals(0, app().getContentResolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null).getCount());
        assertTrue(AppController.RestClient.getInstance().getUserLocation(userId).execute().body().getDevices().isEmpty());
    }
}
