/*
 * Shared helpers for tests that boot the app. They open screens, read what the app showed or
 * started, and sign in or register a phone on the running backend. Robolectric's main looper is
 * paused, so each helper drains it with idle before reading anything. Network replies arrive on
 * other threads and reach the looper later, which is why waitFor polls. The After hook clears
 * process-wide state so it cannot leak into the next test in the same JVM.
 */
package com.synovel.familylocator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Bus;

import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model.User;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.data.network.model_gpstracker.DeviceDetailModel;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.utils.BusProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

/**
 * Base of the tests that boot the app: the backend replacement is running (AppTestRunner), and
 * the process-wide state that Robolectric keeps between tests (the REST client, Timber's trees, the
 * bus's subscribers) is reset after each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Set by openLanding so a test can drive the screen's lifecycle further, for example pausing
     * or destroying it.
     */
    protected ActivityController<LandingActivity> landingScreen;

    /**
     * Opens the landing screen and keeps its controller in landingScreen.
     */
    protected LandingActivity openLanding() {
        // setup runs create, start and resume; idle then runs whatever those calls posted.
        landingScreen = Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        return landingScreen.get();
    }

    /**
     * The class name of the next service the app started, or null.
     */
    protected String nextStartedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Each call removes one intent from the recorded list, so repeated calls walk through the
        // services in the order they were started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @After
    public void resetProcessState() throws Exception {
        // Runs what the test left posted, such as ButterKnife re-enabling clicks.
        idle();
        resetRestClient();
        // Timber's trees are static, so trees planted by one test's Application would otherwise
        // keep logging in every later test.
        Timber.uprootAll();
        // Screens a test leaves open stay registered on the process's bus.
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
    }

    protected static void resetRestClient() throws Exception {
        Field restApi = AppController.RestClient.class.getDeclaredField("restApi");
        restApi.setAccessible(true);
        // Clears the static field, which would otherwise keep one test's client alive for the
        // whole JVM.
        restApi.set(null, null);
    }

    /**
     * How many location updates wait to be uploaded.
     */
    protected int queued() {
        // Opens and closes its own cursor on each call, taking the count before closing.
        Cursor cursor = app().getContentResolver().query(ScheduleContract.LocationFeedData.locationUpdatesUri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Points the REST client at a server that is not there, for the rest of the test.
     */
    protected void takeServerAway() throws Exception {
        String setting = System.getProperty(AppController.RestClient.BASE_URL_SETTING);
        resetRestClient();
        // Nothing listens at this address, so calls made through the client built next fail to
        // connect.
        System.setProperty(AppController.RestClient.BASE_URL_SETTING, "http://127.0.0.1:1");
        try {
            AppController.RestClient.initialize(app());
        } finally {
            // Restored even if initialize throws, so later tests still find the backend's URL.
            System.setProperty(AppController.RestClient.BASE_URL_SETTING, setting);
        }
    }

    /**
     * Runs the main looper until the condition holds, for replies that come from the network.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second limit, which is checked only between polls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            // Drains the main looper so callbacks posted by network threads can run and change the
            // condition.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more drain after success runs anything posted along with the reply.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the snackbar the activity shows, or null.
     */
    protected static String snackbar(Activity activity) {
        idle();
        // Looked up by the design library's id, so only a design-library snackbar is found.
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static MaterialDialog latestDialog() {
        idle();
        // Throws ClassCastException when the last dialog shown is not a MaterialDialog, and
        // returns null when no dialog was shown.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Signs a user in on the server and stores it, as the sign-in screen does.
     */
    protected User signIn(String googleId) throws Exception {
        User user = new User();
        user.setUserId(User.prefixGoogleId(googleId));
        user.setName("Asha " + googleId);
        user.setEmail(googleId + "@example.com");
        // Points the photo at the backend, so loading the image stays on the local server.
        user.setImage(System.getProperty(AppController.RestClient.BASE_URL_SETTING) + "/photo.png");
        // A blocking call on the test thread; if the body is null, this line fails with a
        // NullPointerException.
        user.setAuthToken(AppController.RestClient.getInstance().createUser(user).execute().body().getAuthToken());
        PrefrenceUtility.saveUser(app(), user);
        return user;
    }

    /**
     * Registers a phone on the server and returns its device id; with store, keeps it as this
     * phone's registration, as the registration screen does.
     */
    protected String registerPhone(String name, boolean store) throws Exception {
        DeviceDetailModel detail = new DeviceDetailModel();
        detail.setDeviceName(name);
        detail.setPincode("1234");
        // The server's reply carries both the auth token and the new device id, which comes back
        // as the user name.
        ApiResponseModel reply = AppController.RestClient.getInstance().registerDevice(detail).execute().body();
        if (store) {
            PrefrenceGPSTracker.setAuthTokenData(app(), reply.getAuthToken());
            // The token and its status flag are both stored before the device detail, which is
            // saved with the id the server assigned.
            PrefrenceGPSTracker.setAuthTokenDataStatus(app(), true);
            detail.setDeviceId(reply.getUserName());
            PrefrenceGPSTracker.saveDeviceDetail(app(), detail);
        }
        return reply.getUserName();
    }
}
