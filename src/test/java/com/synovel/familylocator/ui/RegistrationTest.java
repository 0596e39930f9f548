/*
 * Drives the device registration screen: the name checks, a registration that stores this phone's
 * token and starts reporting, the phone-state permission flow, and the help menu. register types a
 * name, taps the button and returns the error under the name field, so each check reads the
 * outcome of one tap. Success shows in PrefrenceGPSTracker, the alarm manager and the next started
 * activity; failure shows in the token status staying false.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.ui.activities.DeviceRegistrationActivity;
import com.synovel.familylocator.ui.activities.LandingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class RegistrationTest extends AppTest {

    private DeviceRegistrationActivity open() {
        return Robolectric.buildActivity(DeviceRegistrationActivity.class).setup().get();
    }

    private CharSequence register(DeviceRegistrationActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.photo_tv_name)).setText(name);
        activity.findViewById(R.id.btn_register).performClick();
        // Returns the error of the TextInputLayout around the name field, which the tests compare
        // with the message expected for the name typed.
        return ((TextInputLayout) activity.findViewById(R.id.tv_photo_tv_name)).getError();
    }

    @Test
    public void theNameMustHoldTwoToTwentyCharacters() {
        DeviceRegistrationActivity activity = open();
        // An empty name, one character and 21 characters each give their own message, so valid
        // names hold 2 to 20 characters, and none of them leads to a stored registration.
        assertEquals("Input Device Name", register(activity, ""));
        assertEquals("Device name should be minimum 2 characters.", register(activity, "A"));
        assertEquals("Device name should be maximum 20 characters.", register(activity, "ABCDEFGHIJKLMNOPQRSTU"));
        assertFalse(PrefrenceGPSTracker.getAuthTokenDataStatus(activity));
    }

    @Test
    public void aNamedPhoneIsRegisteredAndStartsReporting() throws Exception {
        signIn("reg1");
        // The phone-state permission is granted before the tap; without it the permission flow of
        // the refusal test runs instead.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceRegistrationActivity activity = open();
        register(activity, "Asha's phone");
        // Registration completes asynchronously, so the test waits for the token flag before
        // checking the rest.
        waitFor(() -> PrefrenceGPSTracker.getAuthTokenDataStatus(activity));

        assertNotNull(PrefrenceGPSTracker.getAuthTokenData(activity));
        // The stored user id is 8 characters long, and the stored name is the one typed.
        assertEquals(8, PrefrenceGPSTracker.getUserId(activity).length());
        assertEquals("Asha's phone", PrefrenceGPSTracker.getUserName(activity));
        // At least one alarm must be scheduled once registration succeeds.
        assertFalse(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Answers the phone-state permission request that registering makes. */
    private void answerPermission(DeviceRegistrationActivity activity, boolean rationale) {
        // The rationale flag decides which dialog follows a denial; idle() lets the screen make
        // its request first, and the request code and permissions are read back so the denial
        // answers that exact request.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, rationale);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void aRefusedPermissionIsExplainedThenSentToSettings() {
        DeviceRegistrationActivity activity = open();
        register(activity, "Pixel");
        // A denial with a rationale brings the explanation dialog; a second attempt denied without
        // one brings the denied dialog, and nothing is registered.
        answerPermission(activity, true);
        assertEquals(activity.getString(R.string.content_permission_title_profile), latestDialog().getTitleView().getText().toString());

        register(activity, "Pixel");
        answerPermission(activity, false);
        assertEquals(activity.getString(R.string.content_permission_denied_title), latestDialog().getTitleView().getText().toString());
        assertFalse(PrefrenceGPSTracker.getAuthTokenDataStatus(activity));
    }

    @Test
    public void theHelpMenuExplainsRegistration() {
        DeviceRegistrationActivity activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(activity.getString(R.string.title_help_registration), latestDialog().getTitleView().getText().toString());
    }
}
