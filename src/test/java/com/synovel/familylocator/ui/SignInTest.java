/*
 * Covers the walkthrough and the Google sign-in screen. signInWith taps sign-in, takes the chooser
 * intent the screen started for a result, and answers it with a made-up account or a cancel. It
 * keeps the controller in screen so a test can tear the screen down itself. Success is read from
 * PrefrenceUtility and from the next started activity and service; failures from the snackbar and
 * from nothing being stored.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.ui.activities.LoginActivity;
import com.synovel.familylocator.ui.activities.WalkThroughActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignInTest extends AppTest {

    @Test
    public void theWalkThroughShowsTwoSlidesThenSignIn() {
        WalkThroughActivity intro = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        assertEquals(2, intro.getSlides().size());
        // Next moves from the first slide to the second, and done then leads to the login screen.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Controller of the last screen built by signInWith, kept so a test can drive its lifecycle.
     */
    private ActivityController<LoginActivity> screen;

    /** Taps sign-in and answers the account chooser with the given account, or a cancel. */
    private LoginActivity signInWith(String id) {
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.sign_in_button).performClick();
        // The chooser start is queued both for results and as a plain started activity, so it is
        // also removed from the plain queue here; later checks then see only activities started
        // after the answer.
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, chooser.getAction());
        Intent account = new Intent();
        if (id != null) {
            account.putExtra("id", id).putExtra("email", "ravi@example.com")
                    .putExtra("photoUrl", System.getProperty("familylocator.base_url") + "/ravi.png");
        }
        // A null id sends an empty intent with RESULT_CANCELED; any other id sends RESULT_OK with
        // the account extras.
        shadowOf(login).receiveResult(chooser, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        return login;
    }

    @Test
    public void aGoogleAccountBecomesAUserAndOpensTheLandingScreen() throws Exception {
        LoginActivity login = signInWith("777");
        // The server call completes in the background, so the test waits for a stored token; the
        // user id is the account id with a google- prefix, and the name is the part of the email
        // before the @.
        waitFor(() -> PrefrenceUtility.getUserAuthTokenData(login) != null);
        assertEquals("google-777", PrefrenceUtility.getUserId(login));
        assertEquals("ravi", PrefrenceUtility.getUserName(login));
        assertEquals(LandingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ServerSyncService.class.getName(), nextStartedService());
    }

    @Test
    public void leavingBeforeTheServerAnswersSignsNobodyIn() throws Exception {
        LoginActivity login = signInWith("779");
        // The screen is finished and destroyed right after answering; the test then sleeps a
        // second so the server can reply and runs the main looper, so a late callback has had its
        // chance, yet it may not store a token or start an activity.
        login.finish();
        screen.pause().stop().destroy();
        Thread.sleep(1000);
        idle();
        assertNull(PrefrenceUtility.getUserAuthTokenData(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCancelledSignInSaysSo() {
        LoginActivity login = signInWith(null);
        assertEquals(login.getString(R.string.login_fallback_google), snackbar(login));
        assertNull(PrefrenceUtility.getUserId(login));
    }

    @Test
    public void aConnectionFailureOfPlayServicesSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_DISABLED));
        assertEquals(login.getString(R.string.login_connection_failed_text), snackbar(login));
    }

    @Test
    public void aServerThatIsAwaySaysSo() throws Exception {
        takeServerAway();
        LoginActivity login = signInWith("778");
        // The message appears only after the failed server call, so the test polls the snackbar.
        waitFor(() -> login.getString(R.string.login_server_problem).equals(snackbar(login)));
        assertNull(PrefrenceUtility.getUserAuthTokenData(login));
    }
}
