/*
 * Exercises the landing screen, with its navigation drawer, rating prompt and in-app billing, for
 * a signed-in user whose phone is registered. openLanding and landingScreen come from AppTest and
 * give the activity and its controller, which the tests use to recreate, pause and resume it.
 * Navigation goes through the real drawer item views via choose, and the fragment in
 * fragment_container or the next started activity shows where a tap led. The rating test writes
 * LAST_COUNT and LAST_USAGE into the preferences before launches, and the billing test records a
 * purchase while the screen is paused.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.events.ServerStatusEvent;
import com.synovel.familylocator.ui.activities.HelpActivity;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.ui.fragments.DeviceListFragment;
import com.synovel.familylocator.ui.fragments.SubscriptionFragment;
import com.synovel.familylocator.utils.BusProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LandingTest extends AppTest {

    @Before
    public void signedInAndRegistered() throws Exception {
        signIn("landing");
        registerPhone("Pixel", true);
        // The screens start with both location permissions already held.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Taps the drawer item with this title, through its own view as a user does.
     */
    private void choose(LandingActivity landing, String title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the title, ignoring case, so the
        // loop keeps only exact matches; the text view's parent gets the click, as a tap on the
        // whole item would.
        landing.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(title)) {
                ((View) view.getParent()).performClick();
            }
        }
        // Advances the main looper by 300 ms so that work the tap posted with a delay has run
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Object shownFragment(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theDrawerShowsTheUserAndTheFreePlanAndLeadsToEachSection() {
        LandingActivity landing = openLanding();
        assertEquals("Asha landing", ((TextView) landing.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Subscribed to free plan", ((TextView) landing.findViewById(R.id.profile_type_plan)).getText().toString());

        DrawerLayout drawer = (DrawerLayout) landing.findViewById(R.id.drawer_layout);
        // Back with the drawer open must not finish the activity; the drawer is then closed
        // without animation so the next tap starts from a closed drawer.
        drawer.openDrawer(GravityCompat.START, false);
        landing.onBackPressed();
        assertFalse(landing.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);

        choose(landing, "Subscribe");
        assertTrue(shownFragment(landing) instanceof SubscriptionFragment);
        // Turning the phone keeps the section, and back still leads to the list.
        landing = landingScreen.recreate().get();
        idle();
        assertTrue(shownFragment(landing) instanceof SubscriptionFragment);
        landing.onBackPressed();
        idle();
        assertTrue(shownFragment(landing) instanceof DeviceListFragment);

        // Help and Feedback open each time they are tapped, and Home stays the checked item.
        for (int i = 0; i < 2; i++) {
            choose(landing, "Help");
            assertEquals(HelpActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }
        for (int i = 0; i < 2; i++) {
            choose(landing, "Feedback");
            // Feedback leaves the app through an ACTION_VIEW intent for a web page rather than an
            // activity of its own.
            Intent support = shadowOf(landing).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, support.getAction());
            assertTrue(support.getDataString().startsWith("https://helpdesk.homebeacon.example/support"));
        }
        // After all these taps the home item must still be the checked one.
        assertTrue(((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void aServerProblemIsShown() {
        LandingActivity landing = openLanding();
        // An event posted on the shared bus reaches the landing screen, which shows its message
        // unchanged.
        BusProvider.getInstance().post(new ServerStatusEvent(false, "Problem in updating devices: Not Found"));
        assertEquals("Problem in updating devices: Not Found", snackbar(landing));
    }

    @Test
    public void aRatingIsAskedOnALaterDayAfterFiveLaunches() {
        // Starting from LAST_COUNT 3 and LAST_USAGE two days ago, the first launch must show no
        // dialog; LAST_USAGE is set two days back again so the second launch also falls on a later
        // day, and that launch must show the rating dialog.
        app().getSharedPreferences("com.synovel.family", 0).edit().putInt("LAST_COUNT", 3)
                .putLong("LAST_USAGE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        openLanding();
        assertEquals(null, latestDialog());
        app().getSharedPreferences("com.synovel.family", 0).edit()
                .putLong("LAST_USAGE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        openLanding();
        assertEquals("Rate Family Locator", latestDialog().getTitleView().getText().toString());
    }

    @Test
    public void theFamilyPlanStaysUnpaidUntilAPurchaseIsRecorded() {
        LandingActivity landing = openLanding();
        choose(landing, "Subscribe");
        Button subscribe = (Button) landing.findViewById(R.id.btn_subscribe);
        // Tapping subscribe with nothing bought only shows a toast and leaves the plan unpaid.
        subscribe.performClick();
        assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(landing.isFamilyPlanPurchased());

        // The purchase is made while the store's screen is in front; the Subscribe screen follows.
        landingScreen.pause();
        BillingProcessor.completePurchaseForTest(landing, new TransactionDetails("family_plan", "GPA.1", "token-1", new Date()));
        landingScreen.resume();
        assertFalse(subscribe.isEnabled());
        assertEquals("Subscribed to family plan", subscribe.getText().toString());
        assertTrue(landing.isFamilyPlanPurchased());
        assertTrue(PrefrenceUtility.getBillingStatus(landing));
        assertEquals("GPA.1", PrefrenceUtility.getBillingDetails(landing).orderId);
        assertEquals("Subscribed to family plan", ((TextView) landing.findViewById(R.id.profile_type_plan)).getText().toString());
    }
}
