/*
 * Checks the shared REST client that AppController.RestClient hands out. One test shows that, once
 * a user is signed in and the phone is registered, calls to both the user's location and the
 * temporary detail succeed. The other test seeds a rejected token, a reporting alarm and a queued
 * update. It then shows that a 401 reply clears the token and its status flag, cancels the alarm
 * and empties the queue, and is still returned to the caller.
 */
package com.synovel.familylocator.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.model_gpstracker.LocationUpdateModel;
import com.synovel.familylocator.receivers.ReportingAlarmManager;

import org.junit.Test;

public class RestClientTest extends AppTest {

    @Test
    public void theTypeHeaderChoosesTheBearerToken() throws Exception {
        // Both the user and the phone are set up before the calls, so each endpoint can be
        // answered with whichever token its type header selects.
        String userId = signIn("rest1").getUserId();
        registerPhone("Pixel", true);
        RestApi api = AppController.RestClient.getInstance();
        assertEquals(200, api.getUserLocation(userId).execute().code());
        assertEquals(200, api.getTempDetail().execute().code());
    }

    @Test
    public void a401WipesLocalTrackingStateAndIsStillReturned() throws Exception {
        // Each piece of state that the 401 handling must clear is put in place first, so every
        // assertion below shows a real change.
        PrefrenceGPSTracker.setAuthTokenData(app(), "revoked-token");
        PrefrenceGPSTracker.setAuthTokenDataStatus(app(), true);
        ReportingAlarmManager.setAlarm(app());
        ContentValues row = new ContentValues();
        row.put("mode", "fused");
        app().getContentResolver().insert(ScheduleContract.LocationFeedData.locationUpdatesUri, row);

        // execute runs the call synchronously, so all the clearing has been done by the time the
        // code is read.
        int code = AppController.RestClient.getInstance().uploadLocation(new LocationUpdateModel()).execute().code();

        assertEquals(401, code);
        assertFalse(PrefrenceGPSTracker.getAuthTokenDataStatus(app()));
        assertNull(PrefrenceGPSTracker.getAuthTokenData(app()));
        assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(0, app().getContentResolver().query(ScheduleContract.LocationFeedData.locationUpdatesUri, null, null, null, null).getCount());
    }
}
