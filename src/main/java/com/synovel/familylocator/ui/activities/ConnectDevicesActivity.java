/*
 * Fills the three views from preferences as soon as they are found, then asks the server for fresh
 * details. A successful reply is saved to preferences and the same views are refilled from there;
 * a failed call or a non-success reply keeps the old values and shows a snackbar. showCode reads
 * only preferences and writes to the views, so it must run after the three findViewById calls in
 * onCreate.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.utils.TimeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows this phone's device id and a fresh one-time code, with which a family member adds it.
 * The last code kept is shown until the new one arrives; with none kept, those lines stay empty.
 */
public class ConnectDevicesActivity extends AppCompatActivity {
    TextView txtDeviceId;
    TextView txtCode;
    TextView txtExpiry;

    /**
     * The screen takes no extras, so a plain intent is all it needs.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ConnectDevicesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_devices);
        setTitle("Connect Devices");
        txtDeviceId = (TextView) findViewById(R.id.txt_device);
        txtCode = (TextView) findViewById(R.id.txt_code);
        txtExpiry = (TextView) findViewById(R.id.txt_expiry);
        // Runs before the request so the stored code shows while the call is in flight.
        showCode();
        AppController.RestClient.getInstance().getTempDetail().enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {
                // A non-success status counts as a problem just like a network failure, and only a
                // successful body is stored.
                if (response.isSuccessful()) {
                    PrefrenceGPSTracker.saveApiResponse(ConnectDevicesActivity.this, response.body());
                    // Reads back from preferences rather than from the body, so the screen always
                    // shows what was saved.
                    showCode();
                } else {
                    showProblem();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseModel> call, Throwable t) {
                showProblem();
            }
        });
    }

    void showCode() {
        String deviceId = PrefrenceGPSTracker.getApiDeviceId(this);
        String code = PrefrenceGPSTracker.getApiPassword(this);
        // A missing value leaves the line blank instead of showing a label with nothing after it.
        txtDeviceId.setText(deviceId == null ? "" : String.format("Device ID: %s", deviceId));
        txtCode.setText(code == null ? "" : String.format("One-time code: %s", code));
        long expiry = Long.parseLong(PrefrenceGPSTracker.getApiTimeStamp(this));
        // A stored timestamp of 0 leaves the expiry line blank; formatTime accepts either seconds
        // or milliseconds.
        txtExpiry.setText(expiry == 0 ? "" : String.format("Valid until %s", TimeUtils.formatTime(expiry)));
    }

    void showProblem() {
        View root = findViewById(android.R.id.content);
        Snackbar.make(root, "Problem in getting a one-time code", Snackbar.LENGTH_LONG).show();
    }
}
