/*
 * Shows the user's tracked devices as a list and as clustered map markers, plus a detail panel for
 * the user's own location. A CursorLoader reads the device table, leaving out the current user's
 * id. Each load redraws the markers, swaps the adapter cursor and sets the list footer from the
 * device count and plan state. After location permission is granted in onStart, the fragment
 * subscribes to a stream that checks location settings and then delivers updates. Each fix is
 * reverse-geocoded and written back into the same table as "My Location", which makes the loader
 * reload. onStop ends the subscription.
 */
package com.synovel.familylocator.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.hsr.geohash.GeoHash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.db.utils.SelectionQueryBuilder;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.services.ReverseGeoCodingTask;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.ui.activities.AddDeviceActivity;
import com.synovel.familylocator.ui.activities.ConnectDevicesActivity;
import com.synovel.familylocator.ui.activities.DeviceCurrentLocationActivity;
import com.synovel.familylocator.ui.activities.LandingActivity;
import com.synovel.familylocator.ui.adapters.DeviceAdapter;
import com.synovel.familylocator.ui.dialog.CheckInDialog;
import com.synovel.familylocator.ui.listeners.RecyclerViewClickListener;
import com.synovel.familylocator.utils.BusProvider;
import com.synovel.familylocator.utils.MyItem;
import com.synovel.familylocator.utils.PersonRenderer;
import com.synovel.familylocator.utils.SimpleDividerItemDecoration;
import com.synovel.familylocator.utils.TimeUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Locale;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class DeviceListFragment extends android.support.v4.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor>, OnMapReadyCallback, RecyclerViewClickListener {
    @Bind(R.id.txt_device_address)
    TextView txt_device_address;
    @Bind(R.id.txt_device_last_time)
    TextView txt_device_last_time;
    @Bind(R.id.btn_show_history)
    Button btn_show_history;
    @Bind(R.id.switch1)
    Switch satelliteSwitch;
    private DeviceAdapter adapter;
    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    private OnSubscriptionSelected listener;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
private CheckInDialog checkInDialog;
    @Bind(R.id.device_detail)
    View deviceDetail;
    /**
     * Static, so the count is shared by every instance. It is set on each load and read by
     * onAddDeviceClick.
     */
    private static int deviceCount = 0;
    /**
     * Free-plan limit. With 3 devices, adding is allowed; with 4 or more and no family plan, the
     * footer asks for an upgrade and the add click opens the subscribe screen.
     */
    private int deviceLimit = 4;
    private GoogleMap googleMap;
    SupportMapFragment mapFragment;
    /**
     * Rebuilt on every marker refresh. Only the newest one is wired to the map's listeners.
     */
    ClusterManager<MyItem> clusterManager;
    private ReactiveLocationProvider locationProvider;
/**
 * Null until the first fix arrives. Share and check-in both refuse to act while it is null.
 */
android.location.Location lastLocation;
    MyItem myLocationItem;
    /**
     * Built in onActivityCreated and only subscribed in onStart, which the lifecycle calls later.
     * Nothing is requested until that subscription.
     */
    private Observable<android.location.Location> locationObservable;
private Subscription locationSubscription;
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    /**
     * Set when the own-location detail opens. onResume finishes it, and finishing it restores the
     * list.
     */
    private ActionMode actionMode;

    /**
     * The host must implement OnSubscriptionSelected. A failed cast is rethrown with the host's
     * name in the message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnSubscriptionSelected) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts a device sync each time the fragment is created, not each time its view is
        // rebuilt.
        ServerSyncService.startDeviceSync(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        // Must run before any bound field is touched below, or those fields would still be null.
        ButterKnife.bind(this, view);
        satelliteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Toggles made before onMapReady do nothing and are not applied later.
                if (googleMap != null) {
                    // Switch on shows satellite imagery, off the normal map
                    if (isChecked) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }

            }
        });

        setupAppBarBehavior();
        setupRecyclerView(recyclerView);
        setHasOptionsMenu(true);
        loaderCallbacks = this;
        getActivity().setTitle("Family Locator");
        // restartLoader, not initLoader, so every new view gets a fresh query. It runs on the
        // activity's loader manager under id 123, with this fragment as the callbacks.
        getActivity().getSupportLoaderManager().restartLoader(123, null, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the nested map fragment so onActivityCreated builds a fresh one for the next
        // view. commitAllowingStateLoss avoids an exception when the state has already been saved.
        SupportMapFragment f = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (f != null)
            getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }

    /**
     * A drag callback that always returns false stops the user from dragging the app bar by
     * touching it. Only setExpanded calls move it.
     */
    void setupAppBarBehavior() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {

            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {

                return false;
            }
        });

        layoutParams.setBehavior(behavior);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getResources()));
        // The adapter starts with no cursor; onLoadFinished supplies one through swapCursor.
        adapter = new DeviceAdapter(getActivity(), null, this,null);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder();
        // Leaves out the row whose device_id equals the stored user id.
        queryBuilder.addCondition("device_id", " != ", PrefrenceGPSTracker.getUserId(getContext()));
        // Sorted by device_sort_order. Rows with value 0 are treated below as the user's own
        // location.
        return new CursorLoader(getActivity(), ScheduleContract.DeviceDBColumn.deviceUri, null, queryBuilder.toString(),
                queryBuilder.getSelectionArgs(), "device_sort_order");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateDevices(loader, data);
    }

    /**
     * Markers are drawn from the cursor before the adapter receives it. updateMapMarkers walks the
     * cursor, so the adapter gets it with its position moved.
     */
    public void updateDevices(Loader<Cursor> loader, Cursor cursor) {
        updateMapMarkers(cursor);
        adapter.swapCursor(cursor);
        deviceCount = cursor.getCount();
        // The host is cast to LandingActivity here, so this fragment only works inside that
        // activity.
        if (deviceCount >= deviceLimit && !((LandingActivity) getActivity()).isFamilyPlanPurchased())
            adapter.setFooterText("UPGRADE to Family Plan, to add 4 or more devices.");
        else
            adapter.setFooterText("Add Device.");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager childFragmentManager = getChildFragmentManager();
        // Reuses a map fragment that survived in the child manager. Otherwise it creates and
        // attaches a new one.
        mapFragment = (SupportMapFragment) childFragmentManager
                .findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();

        }
        // The map arrives later through onMapReady. Until then googleMap stays null and marker
        // refreshes are skipped.
        mapFragment.getMapAsync(this);
        // High accuracy, at least 50 m of movement between updates, a 10 000 ms interval and a 60
        // 000 ms fastest interval.
        final LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(50).setInterval(10000).setFastestInterval(60000);
       locationProvider = new ReactiveLocationProvider(getContext());
        // The settings check runs first. If it needs user action, the system resolution dialog is
        // launched. The stream then switches to location updates whatever the check's status was.
        locationObservable=locationProvider.checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build())
            .doOnNext(new Action1<LocationSettingsResult>() {
                @Override
                public void call(LocationSettingsResult locationSettingsResult) {
                    com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Request code 3 matches the case handled in onActivityResult.
                            status.startResolutionForResult(getActivity(), 3);

                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                        } catch (IntentSender.SendIntentException e) {
                            Timber.e(e, "MainActivity", "Error opening settings activity.");
                        }
                    }
                }
            })
            .flatMap(new Func1<LocationSettingsResult, Observable<android.location.Location>>() {
                @Override
                public Observable<android.location.Location> call(LocationSettingsResult locationSettingsResult) {
                    return locationProvider.getUpdatedLocation(locationRequest);
                }
            });

    }

    /**
     * Stores the fix at once, so share and check-in can use it before the address resolves. The
     * geocoded result is inserted into the device table and a change is notified, which makes the
     * loader reload and updateDevices redraw. The second argument is 0 when no address was found
     * and 1 otherwise. The getActivity check skips the write when the fragment has been detached
     * before geocoding finishes.
     */
    Action1<android.location.Location> locationAction=new Action1<android.location.Location>() {
        @Override
        public void call(final android.location.Location location) {
            lastLocation=location;
            new ReverseGeoCodingTask(getActivity(), new LatLng(location.getLatitude(), location.getLongitude())) {
                @Override
                public void onAddressResolved(String address) {
                    myLocationItem = new MyItem(location.getLatitude(), location.getLongitude(), "My Location", "MyLocation", address, location.getTime());
                    if (getActivity() != null) {
                        getActivity().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, myLocationItem.toContentValues(0, address == null ? 0 : 1));
                        getActivity().getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
                    }

                }
            }

                    .execute();
        }
    };
    /**
     * In Rx an error ends the subscription, so no updates arrive after this until onStart
     * subscribes again.
     */
    Action1<Throwable> errorAction=new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Timber.e(new Exception(throwable), "Problem in getting location");
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onPause.
        BusProvider.getInstance().register(this);

        // Closing a leftover action mode goes through onDestroyActionMode, which slides the list
        // back.
        if (actionMode != null && actionMode.isUiFocusable()) {
            actionMode.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final LandingActivity landingActivity = (LandingActivity) getActivity();

        // Permission is asked for on every start. Only coarse location is requested, even though
        // the request itself uses high accuracy.
        RxPermissions.getInstance(getActivity()).request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // The handle is kept in locationSubscription for onStop. A repeated
                            // start replaces an earlier subscription, which is ended first.
                            if (locationSubscription != null) locationSubscription.unsubscribe();
                            locationSubscription=locationObservable.subscribe(locationAction, errorAction);
                        } else {
                            // When a rationale should be shown, the dialog's button reruns onStart
                            // to ask again. Otherwise a denied dialog is shown and nothing
                            // retries.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                landingActivity.showPermissionRequestDialog(R.string.content_permission_title_location, R.string.content_permission_detail_location, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        onStart();
                                    }
                                });
                            } else {
                                landingActivity.showPermissionDeniedDialog(R.string.content_permission_denied_title, R.string.content_permission_denied_detail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Problem in getting user permission");
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates while the fragment is not visible. onStart subscribes again.
        if(locationSubscription!=null)
            locationSubscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_landing, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                if(lastLocation!=null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // A 40-bit geohash encodes 8 base32 characters (40 / 5 bits each), so the link
                    // carries an 8-character cell code.
                    String geocode= GeoHash.withBitPrecision(lastLocation.getLatitude(),lastLocation.getLongitude(), 40).toBase32();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I am near "+String.format(Locale.ENGLISH,
                            "https://share.example/map/%s", geocode));
                    // There is no case for request code 200 in onActivityResult, so the chooser's
                    // result is ignored.
                    startActivityForResult(Intent.createChooser(sendIntent,"Invite Friends"),200);
                }
                else
                    Toast.makeText(getActivity(),"No Location found",Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_unlock:
                ConnectDevicesActivity.start(getActivity());
                break;
            case R.id.action_check_in:
                showCheckInDialog();
                break;
            default:
                break;
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Needs lastLocation. Before the first fix, it only shows a toast.
     */
    private  void showCheckInDialog() {
        if (lastLocation == null) {
            Toast.makeText(getContext(), "Getting location.", Toast.LENGTH_SHORT).show();
        }
        else {
            checkInDialog = new CheckInDialog(getActivity(), lastLocation);
            checkInDialog.show();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * A row with sort order 0 opens the in-place detail panel built from its columns. Any other
     * row opens the current-location screen for its device_id.
     */
    @Override
    public void onDeviceItemClick(View view, Cursor cursor, int position) {
        cursor.moveToPosition(position);
        int deviceSortOrder=cursor.getInt(cursor.getColumnIndex("device_sort_order"));
        boolean isMyLocation=deviceSortOrder==0;
        if (isMyLocation) {
            double latitude=cursor.getDouble(cursor.getColumnIndex("device_latitude"));
            double longitude=cursor.getDouble(cursor.getColumnIndex("device_longitude"));
            String name=cursor.getString(cursor.getColumnIndex("device_name"));
            long updatedTime=cursor.getLong(cursor.getColumnIndex("device_updated_time"));
            String address=cursor.getString(cursor.getColumnIndex("device_full_address"));
            String deviceId=cursor.getString(cursor.getColumnIndex("device_id"));

            showDeviceDetail(new MyItem(latitude, longitude,  name, deviceId, address, updatedTime));
        }
        else {


            String deviceId=cursor.getString(cursor.getColumnIndex("device_id"));
            DeviceCurrentLocationActivity.start(getActivity(), deviceId);
        }


    }

    /**
     * Fills the panel and turns the button into a check-in trigger. It starts an action mode whose
     * end reverses this view change, expands the app bar, and slides the list down by its own
     * height. Only once the slide ends are the list hidden and the panel shown.
     */
    private void showDeviceDetail(MyItem item) {
        txt_device_address.setText(item.getAddress());
        txt_device_last_time.setText(String.format("%s", TimeUtils.formatTime(item.getUpdatedTime())));
        btn_show_history.setText("Check In");
        btn_show_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCheckInDialog();
            }
        });
        // If the action mode cannot start, the error is only logged. The panel still opens, but no
        // action mode will restore the list.
        try {
            actionMode=((LandingActivity) getActivity()).startSupportActionMode(new ActionBarCallBack());
        } catch (Exception e) {
            Timber.i("Error in showing device detail", e);
        }
        mAppBarLayout.setExpanded(true, true);
        recyclerView.animate()
                .translationY(recyclerView.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        recyclerView.setVisibility(View.GONE);
                        deviceDetail.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    public void onAddDeviceClick(View view, int position) {
        // Same limit test as the footer in updateDevices, using the count from the latest load.
        if (deviceCount >= deviceLimit && !((LandingActivity) getActivity()).isFamilyPlanPurchased()) {
            ((LandingActivity) getActivity()).navigateToItem(R.id.nav_subscribe);
        } else
            AddDeviceActivity.start(getActivity());
    }

    /**
     * Only the settings-resolution request (code 3) is handled. On cancel, onStart runs again,
     * which asks for permission and replaces the location subscription.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 3:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        Timber.d("User enabled location");
                        break;
                    case Activity.RESULT_CANCELED:
                        Timber.d("User Cancelled enabling location");
                        onStart();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Markers appear only on the next load, since updateMapMarkers skipped while the map was
        // null.
        this.googleMap = googleMap;
    }
    /**
     * Clears the map and adds one clustered item per row whose device_mode is neither null nor
     * "off". For example, a row in mode "off" gets no marker but still appears in the list. The
     * own-location row also moves the camera there at zoom 16. Any exception is logged and the map
     * is left as far as it got.
     */
    private void updateMapMarkers(Cursor cursor) {
        try {
            if (googleMap != null) {
                googleMap.clear();
                if (cursor != null) {
                    clusterManager = new ClusterManager<>(getActivity(), googleMap);
                    clusterManager.setRenderer(new PersonRenderer(getContext(), googleMap, clusterManager));
                    String type;
                    boolean isMyLocation;
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        type = cursor.getString(cursor.getColumnIndex("device_mode"));
                        isMyLocation = cursor.getInt(cursor.getColumnIndex("device_sort_order")) == 0;
                        if (type == null || type.equals("off")) {
                            cursor.moveToNext();
                            continue;
                        }
                        double latitude=cursor.getDouble(cursor.getColumnIndex("device_latitude"));
                        double longitude=cursor.getDouble(cursor.getColumnIndex("device_longitude"));
                        String name=cursor.getString(cursor.getColumnIndex("device_name"));
                        long updatedTime=cursor.getLong(cursor.getColumnIndex("device_updated_time"));
                        String address=cursor.getString(cursor.getColumnIndex("device_full_address"));
                        String deviceId=cursor.getString(cursor.getColumnIndex("device_id"));

                        clusterManager.addItem(new MyItem(latitude, longitude,  name, deviceId, address, updatedTime));
                        if (isMyLocation) {
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(latitude, longitude), 16));
                        }
                        cursor.moveToNext();
                    }
                    // Draws the added items now, not only once the camera's zoom changes.
                    clusterManager.cluster();
                    // Routes camera, marker and info-window events to the cluster manager, so
                    // zooming re-clusters the items and clicks reach the renderer's markers.
                    googleMap.setOnCameraChangeListener(clusterManager);
                    googleMap.setOnMarkerClickListener(clusterManager);
                    googleMap.setOnInfoWindowClickListener(clusterManager);
                }
            }
        } catch (Exception e) {
            Timber.i("Problem in setting map ", e);
        }
    }

    /**
     * Implemented by the host activity, as checked in onAttach.
     */
    public interface OnSubscriptionSelected {
        void navigateToItem(int menuItemId);
    }

    /**
     * Drives the action mode opened for the own-location detail. Its only job is to restore the
     * list when the mode ends.
     */
    class ActionBarCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing is changed when the mode is prepared, so this reports no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Home is consumed here without any other action.
                case android.R.id.home:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs for every way the mode ends, including the finish call in onResume.
            restoreList();
        }

        /**
         * Slides the list back to its resting position. Visibility is switched as the animation
         * starts, so the list is visible while it moves up and the panel is already hidden.
         */
        private void restoreList() {
            recyclerView.animate()
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            deviceDetail.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }
                    });
        }
    }
}
