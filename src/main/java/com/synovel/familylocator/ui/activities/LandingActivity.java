/*
 * Runs the main screen after sign-in. It forwards to the walk-through or to device registration
 * when stored auth data is missing or incomplete. Otherwise it shows a navigation drawer whose
 * items either swap fragments in one container or open other screens. Home keeps the device list
 * with an empty back stack, while the subscription fragment goes onto the back stack so that Back
 * or Home returns to the list. While resumed, the activity is registered on the event bus and
 * shows a snackbar for each server status event. When billing reports ready, the drawer header
 * shows the plan name.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.events.ServerStatusEvent;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.ui.fragments.DeviceListFragment;
import com.synovel.familylocator.ui.fragments.SubscriptionFragment;
import com.synovel.familylocator.utils.AnalyticsTrackers;
import com.synovel.familylocator.utils.BusProvider;
import com.synovel.familylocator.utils.CircleTransform;
import com.synovel.familylocator.utils.PermissionUtil;
import com.synovel.familylocator.utils.ScreenUtils;
import com.robohorse.gpversionchecker.GPVersionChecker;
import com.robohorse.gpversionchecker.base.CheckingStrategy;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class LandingActivity extends BillingActivity implements DeviceListFragment.OnSubscriptionSelected {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.nav_view)
    NavigationView navigationView;
    /**
     * This field is set only in onCreate: to home on a fresh start, or to the value read back from
     * the saved bundle. It is written out in onSaveInstanceState.
     */
    int currentNavItemId;
    private TextView planTypeView;
    /**
     * The handler is created with the activity on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private final Handler handler = new Handler();

    public static void launch(Activity context) {
        Intent intent = new Intent(context, LandingActivity.class);
        // The scene transition is built with no shared elements.
        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks run in this order: no auth token goes to the walk-through and then login, and a
        // token without registration status goes to device registration. Both finish this
        // activity. Only the last branch sets the layout and binds views, and the other methods
        // that use the bound fields rely on that.
        if (null == PrefrenceUtility.getUserAuthTokenData(this)) {
            startActivity(new Intent(this, WalkThroughActivity.class));
            finish();
        } else if (!PrefrenceGPSTracker.getAuthTokenDataStatus(this)) {
            DeviceRegistrationActivity.launch(this);
            finish();
        } else {
            setContentView(R.layout.activity_landing);
            ButterKnife.bind(this);
            if (savedInstanceState == null) {
                currentNavItemId = R.id.nav_home;
            } else {
                // After recreation, the fragment manager brings back the shown section and its
                // back stack, and the drawer its checked item; only the saved item id is read.
                currentNavItemId = savedInstanceState.getInt("navItemId");
            }
            setupNavigationDrawer(navigationView);
            // Navigation runs only on a fresh start. Calling it after recreation would replace the
            // fragment that the fragment manager has already restored.
            if (savedInstanceState == null) navigateToItem(currentNavItemId);
            setupToolbar();
            // An exception in any of these steps is logged and skips the steps after it. For
            // example, if the update check throws, neither the rate dialog nor the device sync is
            // started.
            try {
                // The self-device add starts only while the stored status says this device has not
                // yet been added.
                if (!PrefrenceUtility.getSelfDeviceStatus(this)) {
                    ServerSyncService.startSelfDeviceAdd(this);
                }
                new GPVersionChecker.Builder(this)
                        .setCheckingStrategy(CheckingStrategy.ONE_PER_DAY)
                        .create();
                showRateAppDialog();
                ServerSyncService.startDeviceSync(this);
            } catch (Exception me) {
                Timber.e(me, "Showing app updater");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("navItemId", currentNavItemId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button, shown with the menu icon from setupToolbar, opens the drawer
                // instead of navigating up.
                mDrawerLayout.openDrawer(GravityCompat.START);
                val = true;
                break;
            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }

    /**
     * This runs after the drawer is set up and the first section is shown, and it replaces the
     * default up arrow with the menu icon.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    private void setupNavigationDrawer(NavigationView navigationView) {
        // Header 0 is the first header view of the navigation view, and the profile views below
        // are looked up inside it.
        View view = navigationView.getHeaderView(0);
        TextView profileName = (TextView) view.findViewById(R.id.profile_name);
        // Kept for onBillingReady. It stays null until this method runs.
        planTypeView = (TextView) view.findViewById(R.id.profile_type_plan);
        ImageView profileImageView = (ImageView) view.findViewById(R.id.profile_profile_pic);
        profileName.setText(PrefrenceUtility.getUserName(this));
        // One size is used for both width and height, so the image is resized and center-cropped
        // to a square before CircleTransform is applied.
        int sizeInDp = ScreenUtils.getProfileImageSize(this);
        Picasso.with(this)
                .load(PrefrenceUtility.getUserImage(this))
                .resize(sizeInDp, sizeInDp)
                .centerCrop()
                .transform(new CircleTransform())
                .into(profileImageView);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        // Tapping the item that is already checked only closes the drawer and
                        // leaves the content as it is.
                        if (!menuItem.isChecked()) {
                            // Let the drawer close before switching content
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigateToItem(menuItem.getItemId());
                                }
                            }, 250L);
                        }
                        // Returning true marks the selection as handled.
                        return true;
                    }
                });
    }

    /**
     * Called by the drawer listener, and by onCreate on a fresh start. Help, feedback and unknown
     * ids leave fragment null, so the checked drawer item and the container stay unchanged.
     */
    @Override
    public void navigateToItem(int menuItemId) {
        Fragment fragment = null;
        boolean addToBackStack = false;
        switch (menuItemId) {
            case R.id.nav_home:
                fragment = new DeviceListFragment();
                break;
            case R.id.nav_subscribe:
                fragment = new SubscriptionFragment();
                addToBackStack = true;
                break;
            case R.id.nav_help:
                // Help records an analytics event and then opens a separate activity on top of
                // this one.
                AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CategoryEnum.MAP_PAGE.getValue(), AnalyticsTrackers.EventEnum.EVENT_MAP_PAGE_HELP.getValue());
                HelpActivity.launch(LandingActivity.this);
                break;
            case R.id.nav_feedback:
                openSupportPage();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // The drawer item is checked before the transaction, so the drawer matches the section
            // being shown.
            navigationView.getMenu().findItem(menuItemId).setChecked(true);
            if (addToBackStack) {
                // Subscription replaces the current fragment and records the change on the back
                // stack, so from home the entry count goes from 0 to 1.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                        .addToBackStack(null).commit();
            } else {
                // For home, popBackStack() runs once for each back stack entry. The new list
                // fragment is attached only when that count was 0; otherwise it is dropped.
                int i = 0;
                final FragmentManager fm = getSupportFragmentManager();
                int max = fm.getBackStackEntryCount();
                // Each pop reverses one recorded replace. With a count of 1, the pop brings back
                // the list fragment that the subscription replaced.
                while (i < max) {
                    fm.popBackStack();
                    i++;
                }
                if (max <= 0) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                }
            }
        }
    }

    @Override
    public void onBillingReady() {
        // planTypeView is still null when onCreate took one of the early-exit branches, so the
        // label is then left alone.
        if (planTypeView != null) {
            if (!isFamilyPlanPurchased()) {
                planTypeView.setText(PrefrenceUtility.PlanType.PLAN_FREE.getDescription());
            } else {
                planTypeView.setText(PrefrenceUtility.PlanType.PLAN_FAMILY.getDescription());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Next it pops a back stack entry if there is one. Only
        // then does it fall back to the default behaviour of finishing the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Back stack entries come only from the subscription section, and popping one returns
            // to the list, so home is checked again.
            navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means bus events reach onUpdateDone only
        // while the screen is in the foreground.
        BusProvider.getInstance().register(this);
        super.onResume();
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        // Only these three statuses show the Play services error dialog, which uses request code
        // 1. Any other status, including success, shows nothing.
        if (status == ConnectionResult.SERVICE_MISSING || status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || status == ConnectionResult.SERVICE_DISABLED) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 1);
            dialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 1 the outcome is only logged. Other codes go to the default handling.
        switch (requestCode) {
            case 1:
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    Timber.d("Permission granted", "Permission granted");
                } else {
                    Timber.d("Permission granted", "Permission not granted");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onUpdateDone(ServerStatusEvent serverStatusEvent) {
        // A successful event shows a fixed text. A failed one shows the message carried by the
        // event, and the toolbar serves as the snackbar's anchor view.
        String message = serverStatusEvent.success ? "Device Current location updated" : serverStatusEvent.message;
        Snackbar.make(toolbar, message, Snackbar.LENGTH_SHORT).show();
    }
}
