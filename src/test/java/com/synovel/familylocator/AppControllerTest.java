/*
 * Checks what the Application's start does with and without a stored registration. restartApp
 * clears the REST client and the record of started services, then reruns onCreate over the stored
 * preferences. Each test then inspects the alarm manager, the started services and the push-token
 * flag.
 */
package com.synovel.familylocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.receivers.ReportingAlarmManager;
import com.synovel.familylocator.services.ServerSyncService;

import org.junit.Test;

import eu.inloop.easygcm.EasyGcm;

public class AppControllerTest extends AppTest {

    /** Starts the app again over the stored state, as a new process would. */
    private void restartApp() throws Exception {
        // Drops the client from the earlier start so that onCreate runs as it would in a new
        // process.
        resetRestClient();
        shadowOf(app()).clearStartedServices();
        ((AppController) app()).onCreate();
    }

    private boolean alarmSet() {
        return !shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty();
    }

    @Test
    public void aRegisteredPhoneStartsReportingSyncsAndSendsItsPushToken() throws Exception {
        signIn("start1");
        registerPhone("Pixel", true);
        restartApp();

        assertTrue(alarmSet());
        // The sync service must be the first service started after the restart.
        assertEquals(ServerSyncService.class.getName(), nextStartedService());
        waitFor(() -> PrefrenceGPSTracker.getGcmRegistrationValue(app()));
        assertTrue(EasyGcm.isRegistered(app()));
    }

    @Test
    public void anUnregisteredPhoneNeitherReportsNorSendsItsToken() throws Exception {
        // Sets an alarm before the restart, so a passing test shows that start cancels it, not
        // merely that no new alarm was set.
        ReportingAlarmManager.setAlarm(app());
        restartApp();
        // Waits for push registration so the token flag is checked only after the app would have
        // had a chance to send it.
        waitFor(() -> EasyGcm.isRegistered(app()));
        assertFalse(alarmSet());
        assertNull(nextStartedService());
        assertFalse(PrefrenceGPSTracker.getGcmRegistrationValue(app()));
    }
}
