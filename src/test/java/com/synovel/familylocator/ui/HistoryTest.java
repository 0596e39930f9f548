/*
 * Drives the device-detail history screen through Robolectric, using the same REST client the app
 * uses to set up users, devices and reports. Each test signs in, links a device to the user, may
 * upload location reports, and then opens the screen with the device id and name as intent extras.
 * The assertions read the list rows, the snackbar and the tips view. One test deletes the device
 * through the options menu and then asks the server whether the user has any devices left. The
 * offline test clears the active network before the screen is built.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.model_gpstracker.LocationUpdateModel;
import com.synovel.familylocator.ui.activities.DeviceDetailLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Gives a tall screen so that all three history rows can be laid out together.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class HistoryTest extends AppTest {

    private DeviceDetailLocationActivity open(String deviceId) {
        // setup() takes the activity through create, start and resume, so whatever the screen
        // starts on opening has already begun when this returns.
        Intent intent = new Intent(app(), DeviceDetailLocationActivity.class).putExtra("DEVICE_ID", deviceId).putExtra("DEVICE_NAME", "Pixel");
        return Robolectric.buildActivity(DeviceDetailLocationActivity.class, intent).setup().get();
    }

    /**
     * Sends one report with a fixed position, activity and mode, so only the time in seconds and
     * the battery level differ and each row can be told apart by its battery text; the call is
     * executed here, so the report is sent before the test goes on.
     */
    private void report(long seconds, int battery) throws Exception {
        LocationUpdateModel update = new LocationUpdateModel();
        update.updatedTime = String.valueOf(seconds);
        update.latitude = 12.97;
        update.longitude = 77.59;
        update.batteryStatus = battery;
        update.fieldActivity = "walking";
        update.mode = "fused";
        AppController.RestClient.getInstance().uploadLocation(update).execute();
    }

    /**
     * Measures and lays out the list at the same 360 by 1400 numbers first, because
     * findViewHolderForAdapterPosition gives holders only for rows that are laid out, and a null
     * here would fail with a NullPointerException.
     */
    private static View row(RecyclerView rows, int position, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 360, 1400);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theHistoryComesNewestFirstWithDayStarts() throws Exception {
        String userId = signIn("history1").getUserId();
        String phone = registerPhone("Pixel", true);
        AppController.RestClient.getInstance().addUserDevice(userId, phone, "1234").execute();
        // Reports go out of time order: the second is 86400 s after the first and the third is
        // 3600 s before the second, so newest first the screen must list battery 80, then 60, then
        // 40.
        report(1699963200L, 40);
        report(1700049600L, 80);
        report(1700046000L, 60);

        DeviceDetailLocationActivity activity = open(phone);
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Rows arrive asynchronously, so the test polls until all three are in the adapter before
        // it reads any of them.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);

        assertEquals("80%", ((TextView) row(rows, 0, R.id.landing_tv_battery)).getText().toString());
        assertEquals("walking", ((TextView) row(rows, 0, R.id.landing_tv_activities)).getText().toString());
        // Rows 0 and 2 show this view and row 1, only an hour older than row 0, hides it; the
        // first and last reports are a full day apart.
        assertEquals(View.VISIBLE, row(rows, 0, R.id.__leak_canary_row_text).getVisibility());
        assertEquals(View.GONE, row(rows, 1, R.id.__leak_canary_row_text).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 2, R.id.__leak_canary_row_text).getVisibility());
        assertEquals("Location history updated", snackbar(activity));
    }

    @Test
    public void anEmptyHistoryShowsTipsAndTheDeviceCanBeDeleted() throws Exception {
        String userId = signIn("history2").getUserId();
        String tablet = registerPhone("Tablet", false);
        AppController.RestClient.getInstance().addUserDevice(userId, tablet, "1234").execute();
        DeviceDetailLocationActivity activity = open(tablet);
        // This device has no reports, so once pending work has run, the screen must show the
        // troubleshooting tips instead of rows.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trouble_shooting_tips).getVisibility());

        // Deleting goes through the menu handler and then the dialog's positive button; the
        // activity finishes once the delete completes, and the server is then asked directly for
        // the user's devices.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(AppController.RestClient.getInstance().getUserLocation(userId).execute().body().getDevices().isEmpty());
    }

    @Test
    public void offlineTheHistoryIsNotFetched() {
        // With no active network the assertions run straight after setup with no wait; the device
        // id is never registered, so no fetch could have produced rows anyway.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeviceDetailLocationActivity activity = open("AB12CD34");
        assertEquals("Not connected with internet", snackbar(activity));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.activity_main_swipe_refresh_layout)).isRefreshing());
    }
}
