/*
 * Tests three small screens: the check-in dialog, the help screen and the connect-devices screen.
 * The dialog is shown over a HelpActivity, and the main looper is advanced by hand to check that a
 * check-in is queued only after its delay and never after a cancel. The help and connect screens
 * are built after registerPhone and PrefrenceGPSTracker setup, and their text views are compared
 * with the stored values. Network loss goes through the connectivity manager shadow, and server
 * loss through takeServerAway.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.services.UpdateLocationIntentService;
import com.synovel.familylocator.ui.activities.ConnectDevicesActivity;
import com.synovel.familylocator.ui.activities.HelpActivity;
import com.synovel.familylocator.ui.dialog.CheckInDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The check-in dialog, the help screen and the connect-devices screen.
 */
public class SmallScreensTest extends AppTest {

    @Test
    public void aCheckInIsStoredAfterFourSecondsUnlessCancelled() {
        // The help screen only serves as the activity the dialogs are shown over.
        HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Only latitude and accuracy are set; the accuracy of 8 is later read back as the text
        // "8".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setAccuracy(8f);
        CheckInDialog cancelled = new CheckInDialog(screen, fix);
        cancelled.show();
        cancelled.findViewById(R.id.cancel_action).performClick();
        // Five seconds pass after the cancel, longer than the delay measured below, and still
        // nothing is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, queued());

        // The check-in takes its activity from this stored value, and the stored row must carry
        // it.
        PrefrenceGPSTracker.setLastActivity(screen, "walking");
        new CheckInDialog(screen, fix).show();
        // After 3 s nothing is stored and after 5 s in all one row is, so the check-in is stored
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, queued());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, queued());
        Cursor row = app().getContentResolver().query(ScheduleContract.LocationFeedData.locationUpdatesUri, null, null, null, null);
        row.moveToFirst();
        assertEquals("walking", row.getString(row.getColumnIndex("field_activity")));
        row.close();
        assertEquals("8", PrefrenceGPSTracker.getLastAccuracy(screen));
        // Storing the check-in also starts the upload service and shows a toast.
        assertEquals(UpdateLocationIntentService.class.getName(), nextStartedService());
        assertEquals("Location updated.", ShadowToast.getTextOfLatestToast());
    }

    private static String text(HelpActivity help, int id) {
        return ((TextView) help.findViewById(id)).getText().toString();
    }

    @Test
    public void helpShowsThisPhonesFactsAndTheNetwork() throws Exception {
        String deviceId = registerPhone("Pixel", true);
        // The help screen must show the battery level stored here as 80%.
        PrefrenceGPSTracker.setBatteryActivity(app(), 80);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(text(help, R.id.content_web_view).startsWith("Homebeacon helps others locate you"));
        assertEquals("Device ID: " + deviceId, text(help, R.id.txt_device));
        assertEquals("Battery at: 80%", text(help, R.id.txt_battery));
        assertEquals("Name: Pixel", text(help, R.id.txt_device_name));
        assertEquals("Accurate to 15 meters.", text(help, R.id.txt_location));
        assertEquals(help.getString(R.string.string_good_internet), text(help, R.id.txt_network));

        // A new HelpActivity is built after the active network is removed, and it must show the
        // bad connection text.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.string_bad_connection), text(help, R.id.txt_network));
    }

    @Test
    public void connectingShowsThisPhonesIdAndAFreshCode() throws Exception {
        String deviceId = registerPhone("Pixel", true);
        ConnectDevicesActivity screen = Robolectric.buildActivity(ConnectDevicesActivity.class).setup().get();
        // The code comes from the server asynchronously; once it is stored, the screen must show
        // the same 6-character code.
        waitFor(() -> PrefrenceGPSTracker.getApiPassword(screen) != null);
        assertEquals("Device ID: " + deviceId, ((TextView) screen.findViewById(R.id.txt_device)).getText().toString());
        assertEquals("One-time code: " + PrefrenceGPSTracker.getApiPassword(screen),
                ((TextView) screen.findViewById(R.id.txt_code)).getText().toString());
        assertEquals(6, PrefrenceGPSTracker.getApiPassword(screen).length());
    }

    @Test
    public void connectingWithoutTheServerSaysSo() throws Exception {
        takeServerAway();
        ConnectDevicesActivity screen = Robolectric.buildActivity(ConnectDevicesActivity.class).setup().get();
        // With the server away only the snackbar appears: no code is stored and both lines stay
        // empty.
        waitFor(() -> "Problem in getting a one-time code".equals(snackbar(screen)));
        assertNull(PrefrenceGPSTracker.getApiPassword(screen));
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_device)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_code)).getText().toString());
    }
}
