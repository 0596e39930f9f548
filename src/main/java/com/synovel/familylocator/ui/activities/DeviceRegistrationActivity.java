/*
 * Registers this phone as a tracked device. onCreate binds the form, starts
 * ServerSyncService.startDeviceSync and, 200 ms later, sends a simulated tap to the name field.
 * Pressing the register button runs validateInput, then asks for READ_PHONE_STATE through
 * RxPermissions; only a grant leads to registerDevice, which builds a DeviceDetailModel from the
 * form and device data and posts it. A successful response schedules reporting and stores the auth
 * token and the device detail, then closes this screen and opens LandingActivity. A failure leaves
 * the form visible with an error under the name field.
 */
package com.synovel.familylocator.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.data.network.model_gpstracker.DeviceDetailModel;
import com.synovel.familylocator.receivers.ReportingAlarmManager;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.utils.AnalyticsTrackers;
import com.synovel.familylocator.utils.Constants;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * A device registration screen.
 */
public class DeviceRegistrationActivity extends PermissionHelperActivity implements View.OnClickListener {

    @Bind(R.id.photo_tv_name)
    EditText txt_deviceName;

    @Bind(R.id.tv_photo_tv_name)
    TextInputLayout tv_deviceNameHint;

    @Bind(R.id.btn_register)
    Button btn_save;

    /**
     * A layout shown alone while registration is in flight; showProgress and hideProgress swap it
     * with the form.
     */
    @Bind(R.id.login_progress)
    LinearLayout progressBar;

    /**
     * Its checked state is sent as the device's police-share flag, 1 or 0.
     */
    @Bind(R.id.check_box_privacy)
    CheckBox policePrivacy;

    @Bind(R.id.textView)
    TextView lbl_text;

    /**
     * Built in registerDevice and completed in onRegistrationSuccess with the id from the response
     * before it is saved.
     */
    private DeviceDetailModel deviceModel;
    @Bind(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Starts the device registration screen from another activity.
     */
    public static void launch(AppCompatActivity appCompatActivity) {
        Intent deviceRegisterActivity = new Intent(appCompatActivity, DeviceRegistrationActivity.class);
        ActivityCompat.startActivity(appCompatActivity, deviceRegisterActivity, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_registration);
        ButterKnife.bind(this);
        btn_save.setOnClickListener(this);
        setupToolbar();

        ServerSyncService.startDeviceSync(this);

        /**
         * Make the cursor in place
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A down event followed by an up event at the view's top-left corner acts as a tap
                // on the name field, 200 ms after onCreate.
                txt_deviceName.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                txt_deviceName.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        },200);
    }

    private void setupToolbar() {
        // The title goes on the activity, which the action bar then displays, and the launcher
        // icon is set as the home indicator.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            setTitle("Register your device");
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);
        }
    }

    /**
     * Validates the device name input.
     */
    public boolean validateInput() {
        boolean retValue = false;

        final String inputString = txt_deviceName.getText().toString();
        if(inputString.equalsIgnoreCase("")) {
            tv_deviceNameHint.setError("Input Device Name");
            txt_deviceName.requestFocus();
        } else if(inputString.length()<2) {
            tv_deviceNameHint.setError("Device name should be minimum 2 characters.");
            txt_deviceName.requestFocus();
        } else if (inputString.length() > 20) {
            tv_deviceNameHint.setError("Device name should be maximum 20 characters.");
            txt_deviceName.requestFocus();
        } else
            retValue = true;

        return retValue;
    }

    /**
     * Build Device Detail
     */
    private DeviceDetailModel buildDeviceDetail() {
        // Gathers the typed name, identifiers and properties of the phone, a fresh pin and the
        // share flag into the model sent at registration.
        DeviceDetailModel devicedetail = new DeviceDetailModel();
        devicedetail.setDeviceName(txt_deviceName.getText().toString());
        devicedetail.setDeviceSoftId(Constants.getDeviceSoftId(this));
        devicedetail.setDeviceImei(""+Constants.getDeviceImei(this));
        devicedetail.setDeviceTz(Constants.getTimeZone());
        devicedetail.setDeviceManufacturer(Constants.getManufacturer());
        devicedetail.setDeviceModel(Constants.getModel());
        // Version code and name are fixed literals, not read from the installed package.
        devicedetail.setDeviceVersioncode("8");
        devicedetail.setDeviceVersionname("0.8.7");
        // A new four-digit pin is drawn for every registration attempt.
        devicedetail.setPincode(generateRandomCode(codeLength));
        devicedetail.setDevicePoliceshare(policePrivacy.isChecked()?1:0);
        devicedetail.setProduct("familylocator");

        return devicedetail;
    }

    final String digits = "0123456789";
    private final int codeLength = 4;
    private final int defaultFlag = 1;

    private String generateRandomCode(int codeLength) {
        // Each of the codeLength positions takes one of the ten digits, chosen by
        // SecureRandom.nextInt(10), so a length of 4 gives 10,000 possible codes. The result is a
        // string, so leading zeros stay, as in 0427.
        StringBuilder sb = new StringBuilder(codeLength);

        SecureRandom r = new SecureRandom();
        for( int i=0; i < codeLength; i++ ){
            sb.append(digits.charAt(r.nextInt(digits.length())));
        }
        return sb.toString();
    }

    /**
     * Hides every form element and shows the progress layout, so the invisible button cannot be
     * pressed again while a request runs. hideProgress restores the same six views.
     */
    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        txt_deviceName.setVisibility(View.INVISIBLE);
        tv_deviceNameHint.setVisibility(View.INVISIBLE);
        btn_save.setVisibility(View.INVISIBLE);
        policePrivacy.setVisibility(View.INVISIBLE);
        lbl_text.setVisibility(View.INVISIBLE);
    }

    void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        txt_deviceName.setVisibility(View.VISIBLE);
        tv_deviceNameHint.setVisibility(View.VISIBLE);
        btn_save.setVisibility(View.VISIBLE);
        policePrivacy.setVisibility(View.VISIBLE);
        lbl_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the register button is handled. When validateInput fails, its error stays on screen
        // and no permission is requested.
        switch (v.getId()) {
            case R.id.btn_register:
                if(validateInput())
                    requestPhoneStatePermission();
                break;

        }
    }

    /**
     * A grant goes straight to registerDevice. After a denial, the rationale dialog is shown when
     * the system still allows asking, and its button calls this method again, so the request can
     * repeat until a grant or a permanent denial. Otherwise the denied dialog is shown. Errors
     * from the permission stream are only logged.
     */
    private void requestPhoneStatePermission() {

        RxPermissions.getInstance(this)
        .request(Manifest.permission.READ_PHONE_STATE)
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    registerDevice();
                } else {
                    // Check if we were denied before. This determines if we show an explanation.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            DeviceRegistrationActivity.this, Manifest.permission.READ_PHONE_STATE
                    )) {
                        // Denied before, but can ask for permission again. Explain what will happen.
                        showPermissionRequestDialog(R.string.content_permission_title_profile,
                                R.string.content_permission_detail_profile, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        requestPhoneStatePermission();
                                    }
                                });
                    } else {
                        // Denied and the permission dialog will not be shown again.
                        showPermissionDeniedDialog(R.string.content_permission_denied_title,
                                R.string.content_permission_denied_detail);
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

    private void registerDevice() {
        // The form is hidden before the request starts, and hideProgress runs after every response
        // or failure.
        showProgress();

        deviceModel = buildDeviceDetail();
        AppController.RestClient.getInstance().registerDevice(deviceModel).enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {
                // Success is decided by the HTTP status alone; reporting is scheduled before the
                // response body is stored.
                if (response.isSuccessful()) {

                    /**
                     * Start Alarm Manager to Start Reporting
                     */
                    ReportingAlarmManager.scheduleReporting(DeviceRegistrationActivity.this);

                    onRegistrationSuccess(response.body());
                } else {
                    // An HTTP error becomes an Exception carrying the response message and is
                    // handled the same way as a network failure.
                    onRegistrationFailure(new Exception(response.message() + " Something Bad happened! Please try Again"));
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ApiResponseModel> call, Throwable throwable) {
                onRegistrationFailure(new Exception(throwable));
                hideProgress();
            }
        });

    }

    /**
     * Records the analytics event, stores the auth token and marks it available, and sets the
     * device id to the response's user name. It then saves the model built in registerDevice,
     * finishes, and opens LandingActivity.
     */
    public void onRegistrationSuccess(ApiResponseModel response) {
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CategoryEnum.REGISTRATION.getValue(),
                AnalyticsTrackers.EventEnum.EVENT_REGISTRATION_SUCCESS.getValue());
        PrefrenceGPSTracker.setAuthTokenData(this, response.getAuthToken());
        PrefrenceGPSTracker.setAuthTokenDataStatus(this, true);

        deviceModel.setDeviceId(response.getUserName());
        PrefrenceGPSTracker.saveDeviceDetail(this, deviceModel);
        finish();
        LandingActivity.launch(this);
    }

    public void onRegistrationFailure(Exception exe) {
        // Logs the cause, shows a retry message under the name field and records the
        // failed-registration event; the form stays for another attempt.
        Timber.e(exe, "Problem in registering user");
        tv_deviceNameHint.setError("Problem in registering user! Try again");
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CategoryEnum.REGISTRATION.getValue(),
                AnalyticsTrackers.EventEnum.EVENT_REGISTRATION_FAILED.getValue());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens the registration help dialog; the result still comes from the
        // superclass for every item.
        if(item.getItemId() == R.id.action_help)
            showRegistrationHelpDialog();
        return super.onOptionsItemSelected(item);

    }
}
