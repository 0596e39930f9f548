/*
 * Shows the stored location history of one device, refreshes it from the server and lets the user
 * remove the device. onCreate reads the device id and name from the intent, then starts a loader
 * that queries the location content URI for that id, newest first. Each delivered cursor goes to
 * the adapter and decides whether the list or the troubleshooting tips are visible. fetchLocations
 * runs once at start and on every swipe; it replaces the device's stored rows with a non-empty
 * server list and notifies the URI so the loader re-queries. Deletion runs from the menu through a
 * confirm dialog and a server call, and on success local deletes run before the screen closes with
 * RESULT_OK.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.db.utils.SelectionQueryBuilder;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model.ApiResponse;
import com.synovel.familylocator.data.network.model.Location;
import com.synovel.familylocator.data.network.model.LocationData;
import com.synovel.familylocator.ui.adapters.LocationAdapter;
import com.synovel.familylocator.utils.Connectivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object that it casts to
 * Cursor.
 */
public class DeviceDetailLocationActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Shown in place of the swipe layout whenever the loaded cursor has no rows.
     */
    @Bind(R.id.trouble_shooting_tips)
    View troubleShootingTips;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Both come from the launching intent. deviceId is sent to the server as given but upper-cased
     * when matching stored location rows.
     */
    private String deviceId, deviceName;

    /**
     * The most recent history request. Each fetchLocations call replaces it, and onPause cancels
     * it when the activity is finishing.
     */
    private Call<LocationData> locationCall;

    /**
     * Holds the last dialog shown. showDeletingDialog overwrites the confirm dialog's reference,
     * so dismissDialog closes the progress dialog.
     */
    private MaterialDialog dialog;

    // SwipeLayout
    @Bind(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LocationAdapter locationAdapter;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateLocations(loader, (Cursor)data);
    }

    /**
     * Drops the cursor from the adapter when the loader's data is released, so the list stops
     * reading it.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        locationAdapter.swapCursor(null);
    }

    /**
     * Builds the intent whose DEVICE_ID and DEVICE_NAME extras onCreate reads back.
     */
    public static Intent createIntent(Activity activity, String id, String name, View sharedView, int startingTop, int startingLeft, int startingWidth, int startingHeight) {
        Intent intent = new Intent(activity, DeviceDetailLocationActivity.class);
        intent.putExtra("DEVICE_ID", id);
        intent.putExtra("DEVICE_NAME", name);
        return intent;
    }


    /**
     * isFinishing limits the cancel to the activity actually closing. A pause caused by another
     * screen on top leaves the request running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels a history request still in flight.
        if (locationCall != null && isFinishing()) locationCall.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before the toolbar is set up, the action bar exists
        // before its title is set, and the adapter exists before the loader can deliver a cursor
        // to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);
        setupToolbar();
        if(getIntent() != null) {
            // onCreateLoader calls toUpperCase on deviceId, so the DEVICE_ID extra must be present
            // before the loader starts.
            this.deviceId = getIntent().getStringExtra("DEVICE_ID");
            this.deviceName = getIntent().getStringExtra("DEVICE_NAME");
            getSupportActionBar().setTitle(deviceName);
            getSupportActionBar().setSubtitle(deviceId);
        }
        setupRecyclerView(recyclerView);

        // restartLoader discards any loader already registered under this id and builds a new
        // query with the current deviceId.
        getSupportLoaderManager().restartLoader(34345, null, this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Start with a refresh once the layout is ready
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // setRefreshing only shows the spinner and does not call onRefresh, so the fetch
                // is started directly.
                mSwipeRefreshLayout.setRefreshing(true);
                fetchLocations(deviceId);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter starts with no cursor. onLoadFinished supplies one once the query completes.
        locationAdapter = new LocationAdapter(this, null);
        recyclerView.setAdapter(locationAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here and otherwise whatever the superclass
        // reports.
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                showDeleteConfirmDialog();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * An indeterminate progress dialog shown while the server removes the device. Its reference
     * replaces the confirm dialog in the dialog field.
     */
    void showDeletingDialog() {
        dialog = new MaterialDialog.Builder(this)
                .title("Deleting device.")
                .progress(true, 0)
                .show();
    }

    void showDeleteConfirmDialog() {
        // Yes starts deleteDevice, which opens the progress dialog; No only dismisses this dialog.
        dialog = new MaterialDialog.Builder(this)
                .title("Delete Device")
                .content("Would you like to remove this device from your list. You can re-add the device at any time.")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteDevice();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Removes the device on the server for the stored user id, then locally. Only an HTTP success
     * whose body status is true deletes the local rows, returns RESULT_OK and finishes. Any other
     * response, or a network failure, shows an error toast and keeps the screen open. The progress
     * dialog is dismissed on every path.
     */
    private void deleteDevice() {
        showDeletingDialog();
        AppController.RestClient.getInstance().removeUserDevice(PrefrenceUtility.getUserId(this), deviceId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful() && response.body().getStatus()) {
                    deleteDeviceAndLocations(deviceId);
                    Toast.makeText(DeviceDetailLocationActivity.this, "Device Deleted Successfully", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    Toast.makeText(DeviceDetailLocationActivity.this, "Problem in Deleting Device", Toast.LENGTH_LONG).show();
                }
                dismissDialog();

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(DeviceDetailLocationActivity.this, "Problem in Deleting Device", Toast.LENGTH_LONG).show();
                dismissDialog();
            }
        });

    }

    void dismissDialog() {
        if(dialog != null)
            dialog.dismiss();
    }



    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
        selectionQueryBuilder.addCondition("device_id", " = ", deviceId.toUpperCase());

        return new CursorLoader(this, ScheduleContract.LocationFeedColumn.locationUri, null, selectionQueryBuilder.toString(),
                selectionQueryBuilder.getSelectionArgs(), "loc_updated_time DESC");
    }

    public void updateLocations(Loader<Cursor> loader, Cursor data) {
        // The adapter receives the cursor first. The visibility switch then depends only on the
        // row count, so an empty history shows the tips and hides the swipe layout.
        locationAdapter.swapCursor(data);
        if(data.getCount()>0) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            troubleShootingTips.setVisibility(View.GONE);
        } else {
            troubleShootingTips.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the device row matching deviceId as given. Only when exactly one such row was
     * removed does it delete the location rows matching the upper-cased id, reusing the selection
     * string with new arguments. The device URI is notified before the first delete, after it, and
     * again when exactly one location row was removed.
     */
    void deleteDeviceAndLocations(String deviceId) {
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
        selectionQueryBuilder.addCondition("device_id", " = ", deviceId);
        getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
        int deleteCount = getContentResolver().delete(ScheduleContract.DeviceDBColumn.deviceUri, selectionQueryBuilder.toString(), selectionQueryBuilder.getSelectionArgs());
        if(deleteCount == 1) {
            getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
            // Location rows hold the id in upper case, as fetchLocations stores it.
            deleteCount = getContentResolver().delete(ScheduleContract.LocationFeedColumn.locationUri, selectionQueryBuilder.toString(), new String[]{deviceId.toUpperCase()});
            if (deleteCount == 1) {
                Timber.d("Device Deleted Successfully");
                getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
            }
        }
    }

    /**
     * Refresher for Swipe Layout
     */
    @Override
    public void onRefresh() {
        // A swipe already shows the spinner. fetchLocations stops it on every outcome except a
        // cancelled request.
        fetchLocations(deviceId);
    }

    /**
     * With no connection, a snackbar is shown, the spinner stops and no request is made.
     */
    private void fetchLocations(final String deviceId) {
        // The connectivity check comes first, so offline swipes make no request and leave
        // locationCall as it was.
        if (!Connectivity.isConnected(this)) {
            Snackbar.make(recyclerView, "Not connected with internet", Snackbar.LENGTH_LONG).show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The new call replaces locationCall, so onPause can only cancel the latest request.
            locationCall = AppController.RestClient.getInstance().getDeviceLocation(PrefrenceUtility.getUserId(this), deviceId);
            locationCall.enqueue(new Callback<LocationData>() {
                @Override
                public void onResponse(Call<LocationData> call, Response<LocationData> response) {
                    if(response.isSuccessful()) {
                        // For a successful response, the location list is copied into one
                        // ContentValues per entry, so three locations fill values[0] to values[2].
                        // The device id is upper-cased so onCreateLoader's upper-cased selection
                        // matches it.
                        int size = response.body().getLocations().size();
                        ContentValues[] values = new ContentValues[size];
                        if (size > 0) {
                            int i = 0;
                            for(Location loc :response.body().getLocations()) {
                                values[i] = new ContentValues();
                                values[i].put("device_id", loc.getDeviceId().toUpperCase());
                                values[i].put("loc_accuracy_level", loc.getAccuracyLevel());
                                values[i].put("loc_updated_time", loc.getUpdatedTime());
                                values[i].put("loc_added_time", loc.getAddedTime());
                                values[i].put("loc_end_date_time", loc.getEndDateTime());
                                values[i].put("loc_battery_status", loc.getBatteryStatus());
                                values[i].put("loc_full_address", loc.getFullAddress());
                                values[i].put("loc_latitude", loc.getLatitude());
                                values[i].put("loc_longitude", loc.getLongitude());
                                values[i].put("loc_mode", loc.getMode());
                                values[i].put("loc_device_activity", loc.getDeviceActivity());
                                i++;
                            }
                            // Old rows are deleted before bulkInsert, so the stored history is
                            // replaced rather than appended to. An empty server list skips both
                            // and keeps what is stored.
                            deleteLocations(deviceId);
                            getContentResolver().bulkInsert(ScheduleContract.LocationFeedColumn.locationUri, values);
                            // The notification makes the CursorLoader re-query, which ends in
                            // updateLocations.
                            getContentResolver().notifyChange(ScheduleContract.LocationFeedColumn.locationUri, null);
                            Snackbar.make(toolbar, "Location history updated", Snackbar.LENGTH_LONG).show();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                    } else {
                        // An HTTP error logs the user and device ids and shows a snackbar; the
                        // spinner is stopped below.
                        Timber.i("Problem in getting location history user-id="+ PrefrenceUtility.getUserId(DeviceDetailLocationActivity.this)+" id="+deviceId);
                        Snackbar.make(toolbar, "Problem in updating location", Snackbar.LENGTH_LONG).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<LocationData> call, Throwable t) {
                    // A request cancelled on leaving the screen reports nothing.
                    if (call.isCanceled()) return;
                    // Any other failure is logged with both ids, reported in a toast, and ends the
                    // spinner.
                    Timber.e(new Exception(t), "Problem in getting user-id="+PrefrenceUtility.getUserId(DeviceDetailLocationActivity.this)+" id="+deviceId);
                    Toast.makeText(DeviceDetailLocationActivity.this, "No location update found", Toast.LENGTH_SHORT).show();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Matches device_id in upper case, as fetchLocations stores it.
     */
    void deleteLocations(String deviceId) {
        // Removes every stored location row for the device; fetchLocations calls it just before
        // bulkInsert.
        SelectionQueryBuilder selectionQueryBuilder = new SelectionQueryBuilder();
        selectionQueryBuilder.addCondition("device_id", " = ", deviceId.toUpperCase());
        getContentResolver().delete(ScheduleContract.LocationFeedColumn.locationUri, selectionQueryBuilder.toString(), selectionQueryBuilder.getSelectionArgs());
    }
}
