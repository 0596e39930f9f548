/*
 * Checks where a launcher start of LandingActivity leads in three states: nobody signed in, signed
 * in without a registered phone, and a registered phone. Each test sets its state with AppTest
 * helpers before launching, then reads the result from the next started activity or from the
 * fragment shown.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.ui.activities.DeviceRegistrationActivity;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.ui.activities.WalkThroughActivity;
import com.synovel.familylocator.ui.fragments.DeviceListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchRoutingTest extends AppTest {

    private LandingActivity launch() {
        // Uses the package's own launch intent, so the activity receives the same intent a tap on
        // the launcher icon would give it.
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class, main).setup();
        return controller.get();
    }

    @Test
    public void aNewUserGoesThroughTheWalkThrough() {
        LandingActivity landing = launch();
        assertEquals(WalkThroughActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // With no user, the landing screen opens the walkthrough and finishes itself.
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aSignedInUserWithAnUnregisteredPhoneRegistersIt() throws Exception {
        signIn("routing1");
        LandingActivity landing = launch();
        assertEquals(DeviceRegistrationActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneOpensTheLandingScreen() throws Exception {
        signIn("routing2");
        registerPhone("Pixel", true);
        LandingActivity landing = launch();
        // Only when sign-in and registration are both done does the landing screen stay open and
        // show the device list.
        assertTrue(landing.getSupportFragmentManager().findFragmentById(com.synovel.familylocator.R.id.fragment_container) instanceof DeviceListFragment);
    }
}
