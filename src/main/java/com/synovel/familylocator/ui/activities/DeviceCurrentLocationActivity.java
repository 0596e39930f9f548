/*
 * Shows the latest stored location of one tracked device. The device id comes from the launching
 * intent, and a cursor loader uses it to read that device's row from the content provider. The row
 * fills the header text and places a marker on a map. The map callback and the loader result can
 * arrive in either order; both call updateMap, which draws only once both the map and a location
 * are set. The refresh button starts a server sync, and while the screen is resumed the
 * bus-delivered status event restores the button and reloads the row. The delete action asks for
 * confirmation, calls the remote API, removes the local rows and finishes with RESULT_OK.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.db.utils.SelectionQueryBuilder;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model.ApiResponse;
import com.synovel.familylocator.events.ServerStatusEvent;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.utils.BusProvider;
import com.synovel.familylocator.utils.TimeUtils;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The loader callbacks use the raw type, which is why onLoadFinished receives Object data and
 * casts it.
 */
public class DeviceCurrentLocationActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, OnMapReadyCallback {

    /**
     * These fields are filled by the generated binder during ButterKnife.bind in onCreate; they
     * are null before that point.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.txt_device_name)
    TextView txt_device_name;
    @Bind(R.id.txt_device_address)
    TextView txt_device_address;
    @Bind(R.id.txt_device_last_time)
    TextView txt_device_last_time;
    @Bind(R.id.btn_show_history)
    Button btn_show_history;

    @Bind(R.id.img_btn_refresh)
    ImageButton btn_refresh;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.device_detail)
    View deviceDetail;
    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.switch1)
    Switch satelliteSwitch;
    @Bind(R.id.trouble_shooting_tips)
    View troubleShootingTips;


    /**
     * Read from the "device_id" extra; it stays null if the extra is missing, and the loader then
     * filters on null.
     */
    private String deviceId;
    /**
     * Null until onMapReady, so the switch listener and updateMap both check it before use.
     */
    private GoogleMap map;
    /**
     * Set only when a row reports a mode other than null or "off"; otherwise the previous value is
     * kept.
     */
    LatLng location;

    /**
     * Shared by the confirmation dialog and the progress dialog. hideProgressDialog dismisses
     * whichever of the two was created last.
     */
    private MaterialDialog dialog;


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Safe to cast because onCreateLoader only ever returns a CursorLoader.
        populateDevice(loader, (Cursor) data);
    }

    /**
     * Sends the device id under the same "device_id" key that onCreate reads, and passes a
     * scene-transition options bundle.
     */
    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, DeviceCurrentLocationActivity.class);
        intent.putExtra("device_id", deviceId);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binder looks views up in the inflated
        // hierarchy.
        setContentView(R.layout.activity_device_current_location);
        ButterKnife.bind(this);
        setupToolbar();

        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("device_id");
        }

        // Reuses a map fragment already placed in the container, for example one restored after
        // recreation; otherwise it adds a new one.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map, mapFragment)
                    .commit();
        }

        // The map arrives later through onMapReady, which may run before or after the loader
        // delivers.
        mapFragment.getMapAsync(this);

        // restartLoader drops any earlier loader with this id and builds a new one, so the query
        // uses the deviceId just read. onUpdateDone reuses the same id to reload.
        getSupportLoaderManager().restartLoader(2344, null, this);

        disableAppBarDrag();

        // A toggle made before the map is ready changes nothing, because the map-null check skips
        // it.
        satelliteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (map != null) {
                    if (isChecked) {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } else {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                }
            }
        });

    }

    /**
     * Gives the app bar a behavior whose drag callback always refuses, so dragging the bar itself
     * cannot collapse it. Calls to setExpanded still work. The cast requires the app bar's parent
     * to be a CoordinatorLayout.
     */
    void disableAppBarDrag() {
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


    @OnClick(R.id.img_btn_refresh)
    void img_btn_refresh() {
        ServerSyncService.startSync(DeviceCurrentLocationActivity.this);
        btn_refresh.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * The title is blanked so the toolbar shows only the back arrow, since the device name has its
     * own text view.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final SelectionQueryBuilder selection = new SelectionQueryBuilder();
        selection.addCondition("device_id", " = ", deviceId);
        return new CursorLoader(this, ScheduleContract.DeviceDBColumn.deviceUri,
                null,
                selection.toString(),
                selection.getSelectionArgs(),
                null);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Uses only the first row. A null or empty cursor, as seen after the device row is removed,
     * only shows a "Device Deleted" toast and changes no view. Every column is read as a string; a
     * null time becomes an empty label.
     */
    public void populateDevice(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() > 0) {
            data.moveToFirst();
            final String deviceName = data.getString(data.getColumnIndex("device_name"));
            String deviceStatus = data.getString(data.getColumnIndex("device_mode"));
            String updatedTime = data.getString(data.getColumnIndex("device_updated_time"));
            String address = data.getString(data.getColumnIndex("device_full_address"));
            final String latitude = data.getString(data.getColumnIndex("device_latitude"));
            final String longitude = data.getString(data.getColumnIndex("device_longitude"));
            String reverseGeoStatus = data.getString(data.getColumnIndex("device_reverse_geo_status"));
            String lastUpdated = String.format("%s", updatedTime == null ? "" : TimeUtils.formatTime(Long.parseLong(updatedTime)));
            txt_device_name.setText(deviceName);
            txt_device_last_time.setText(lastUpdated);
            // Registered on each delivery, replacing the previous listener. Width and height are
            // read when the button is tapped, so the detail panel has already been laid out.
            btn_show_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(DeviceDetailLocationActivity.createIntent(DeviceCurrentLocationActivity.this, deviceId, deviceName,
                                    deviceDetail, 0, 0,
                                    deviceDetail.getWidth(), deviceDetail.getHeight()),
                            345);
                }
            });
            // The address text depends on the mode. A null mode means no report yet, and "off"
            // means location stopped. Any other mode shows the address; when the reverse-geocode
            // status is not "1", tapping the address also opens a map view at the raw coordinates.
            if (deviceStatus == null) {
                txt_device_address.setText("Device haven't reported any location");
            } else if (deviceStatus.equals("off")) {
                txt_device_address.setText("Device Stopped Location Service");
            } else {
                if (reverseGeoStatus.equals("1")) {
                    txt_device_address.setText(address);
                } else {
                    txt_device_address.setText(address);
                    txt_device_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=" + latitude + "," + longitude));
                            startActivity(intent);
                        }
                    });
                }

            }
            // Only a reported mode gets a marker. For example, latitude "12.5" and longitude
            // "77.25" become LatLng(12.5, 77.25), which updateMap centres and marks.
            if (deviceStatus == null || deviceStatus.equals("off")) {
                showLocationUnavailable();
            } else {
                location = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                updateMap();
                // The reading is too old, so the bar expands and the red text, alert icon and tips
                // are shown. The else branch resets all three, because this row can be delivered
                // again once a sync makes it current. A row without a time is not taken as old.
                if (updatedTime != null && TimeUtils.isOutdated(Long.parseLong(updatedTime))) {
                    mAppBarLayout.setExpanded(true);
                    troubleShootingTips.setVisibility(View.VISIBLE);
                    txt_device_last_time.setTextColor(getResources().getColor(R.color.notification_bar_red));
                    txt_device_last_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_alert, 0);

                } else {
                    troubleShootingTips.setVisibility(View.GONE);
                    txt_device_last_time.setTextColor(getResources().getColor(R.color.font_secondary));
                    txt_device_last_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }


        } else {
            Toast.makeText(this, "Device Deleted", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Animates the expansion, unlike the unanimated setExpanded calls elsewhere in this class.
     */
    void expandAppBar() {
        mAppBarLayout.setExpanded(true, true);
    }

    /**
     * Collapses the bar, which hides the map, then shows the tips with red text and a settings
     * icon. It leaves location and any marker already drawn untouched.
     */
    void showLocationUnavailable() {
        mAppBarLayout.setExpanded(false);
        troubleShootingTips.setVisibility(View.VISIBLE);
        txt_device_last_time.setTextColor(Color.RED);
        txt_device_last_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_perm_data_setting_black_24dp, 0);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        updateMap();
    }

    /**
     * Expands the bar on every call, even when nothing can be drawn yet. clear removes the earlier
     * marker, so at most one marker is shown, at zoom 16. The marker title comes from the name
     * view, which populateDevice sets before calling here.
     */
    private void updateMap() {
        expandAppBar();
        if (map != null && location != null) {
            map.clear();
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16.0F));
            MarkerOptions markerOptions = new MarkerOptions().position(location).title(txt_device_name.getText().toString())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher_new));

            map.addMarker(markerOptions).showInfoWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status events are received only between onResume and onPause.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onUpdateDone(final ServerStatusEvent event) {
        String message = event.success ? "Device location successfully updated" : event.message;
        Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_refresh.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                getSupportLoaderManager().restartLoader(2344, null, DeviceCurrentLocationActivity.this);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home simply finishes the activity; both handled items return true, and anything else
        // falls to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_delete:
                showDeleteConfirmation();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * The call is enqueued asynchronously. Success needs both an HTTP success and a true status in
     * the body; only then are the local rows removed and the activity finished with RESULT_OK. An
     * HTTP error, a false status and a network failure all show the same error toast. The progress
     * dialog is closed on every path.
     */
    private void deleteDevice() {
        showProgressDialog();
        AppController.RestClient.getInstance().removeUserDevice(PrefrenceUtility.getUserId(this), deviceId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    removeDeviceData(deviceId);
                    Toast.makeText(DeviceCurrentLocationActivity.this, "Device Deleted Successfully", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    Toast.makeText(DeviceCurrentLocationActivity.this, "Problem in Deleting Device", Toast.LENGTH_LONG).show();
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(DeviceCurrentLocationActivity.this, "Problem in Deleting Device", Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        });
    }


    /**
     * The device row is deleted first. Location rows are deleted only if exactly one device row
     * went. The location delete reuses the device selection string with a one-element argument
     * array holding the upper-case id; for example, "ab12" matches device rows with "ab12" and
     * location rows with "AB12". The debug log fires only when exactly one location row is
     * deleted.
     */
    void removeDeviceData(String deviceId) {
        final SelectionQueryBuilder selection = new SelectionQueryBuilder();
        selection.addCondition("device_id", " = ", deviceId);
        getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
        int devicesDeleted = getContentResolver().delete(ScheduleContract.DeviceDBColumn.deviceUri,
                selection.toString(),
                selection.getSelectionArgs());
        if (devicesDeleted == 1) {
            getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
            // Location rows hold the id in upper case, as the history screen stores it.
            int locationHistoryDeleted = getContentResolver().delete(ScheduleContract.LocationFeedColumn.locationUri,
                    selection.toString(),
                    new String[]{deviceId.toUpperCase()});
            if (locationHistoryDeleted == 1) {
                Timber.d("Device Deleted Successfully");
                getContentResolver().notifyChange(ScheduleContract.DeviceDBColumn.deviceUri, null);
            }
        }
    }


    /**
     * An indeterminate spinner, overwriting the confirmation dialog held in the shared field.
     */
    void showProgressDialog() {
        dialog = new MaterialDialog.Builder(this)
                .title("Deleting device.")
                .progress(true, 0)
                .show();
    }

    void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Yes starts deleteDevice; No only dismisses. The dialog stays in the shared field until
     * showProgressDialog replaces it.
     */
    void showDeleteConfirmation() {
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
}
