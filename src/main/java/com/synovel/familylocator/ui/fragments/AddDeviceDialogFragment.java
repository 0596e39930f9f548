/*
 * onCreateView inflates the layout, binds the annotated views through ButterKnife and schedules a
 * synthetic tap on the device id field. Taps on the add button reach ic_add_device, which refuses
 * when the device table already holds too many rows and then validates both fields in order. It
 * then enqueues a Retrofit call and shows a progress dialog. The callback either bulk-inserts the
 * returned devices and finishes the host activity, or shows one error on the pin code label.
 * pendingCall is shared with onPause, which cancels it, and progressDialog is shared by the show
 * and hide helpers.
 */
package com.synovel.familylocator.ui.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model.DeviceLastLocation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Form that links a device by id and pin code. It validates input locally, calls addUserDevice,
 * and stores the devices returned.
 */
public class AddDeviceDialogFragment extends Fragment {


    @Bind(R.id.txt_lbl_pin_code)
    TextInputLayout lbl_pin_code;

    @Bind(R.id.txt_lbl_unique_id)
    TextInputLayout lbl_device_id;

    @Bind(R.id.etx_user_name)
    EditText et_device_id;

    @Bind(R.id.etx_password)
    EditText et_pin_code;


    AddDeviceDialogFragment ownFragment;


    private MaterialDialog progressDialog;

    /**
     * Held so onPause can cancel a request in flight; each valid submit replaces it.
     */
    private Call<DeviceLastLocation> pendingCall;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_dialog, container, false);
        // Fills the @Bind fields and attaches the add button's click handler, so every later view
        // access depends on this call.
        ButterKnife.bind(this, view);
        this.ownFragment = this;
        // Simulate a tap on the device id field so it gains focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sent 200 ms after onCreateView returns, as a DOWN then UP pair at the view's
                // origin stamped with the current uptime.
                et_device_id.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                et_device_id.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
        return view;

    }


    @OnClick(R.id.ic_add_device)
    public void ic_add_device() {


        Cursor dataCursor = getActivity().getContentResolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null);
        // A null cursor skips the limit. The test is strictly greater than 10, so the form goes
        // ahead with 10 stored rows and is refused with 11.
        if (dataCursor != null && dataCursor.getCount() > 10) {
            Toast.makeText(getActivity(), "Can't add more than 10 devices", Toast.LENGTH_SHORT).show();
            dataCursor.close();
            return;
        }
        // The cursor is closed on the refusal path and here, so it is released before validation
        // or any network work.
        if (dataCursor != null) {
            dataCursor.close();
        }


        // Trimmed, so input made only of whitespace counts as empty.
        String onlyDeviceId = et_device_id.getText().toString().trim();
        String pin_code = et_pin_code.getText().toString().trim();

        // The checks run in order and only the first failure is shown, on its own label, while the
        // other label's error is cleared. For the lengths, a 5-character id such as "abc12" is
        // refused and 6 characters pass, and a 4-digit pin is refused while 5 digits pass.
        if (onlyDeviceId.equals("")) {
            lbl_device_id.setError("Device Id is required.");
            lbl_pin_code.setError(null);
            lbl_pin_code.setErrorEnabled(false);
            et_device_id.setFocusable(true);

        } else if (onlyDeviceId.length() <= 5) {
            lbl_device_id.setError("Device Id is not recognised.");
            lbl_pin_code.setError(null);
            lbl_pin_code.setErrorEnabled(false);
            et_device_id.setFocusable(true);

        } else if (pin_code.equals("")) {
            lbl_pin_code.setError("Pin Code is required.");
            lbl_device_id.setError(null);
            lbl_device_id.setErrorEnabled(false);
            et_device_id.setFocusable(true);

        } else if (pin_code.length() <= 4) {
            lbl_pin_code.setError("Pin Code is not recognised.");
            lbl_device_id.setError(null);
            lbl_device_id.setErrorEnabled(false);
            et_pin_code.setFocusable(true);

        } else {
            // The request carries the stored user id along with both trimmed values.
            pendingCall = AppController.RestClient.getInstance().addUserDevice(PrefrenceUtility.getUserId(getContext()), onlyDeviceId, pin_code);
            // Shown just before enqueue, and every callback branch hides it.
            showProgressDialog();
            pendingCall.enqueue(new Callback<DeviceLastLocation>() {
                @Override
                public void onResponse(Call<DeviceLastLocation> call, Response<DeviceLastLocation> response) {
                    // isSuccessful means an HTTP 2xx status; any other status takes the rejection
                    // branch.
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        // An empty device list in a 2xx reply is treated the same as a rejected
                        // request.
                        if (response.body().getDevices().size() > 0) {
                            ContentValues[] contents = response.body().toContentValues();
                            // Inserts every ContentValues entry from the reply into the device
                            // table in one call.
                            getActivity().getContentResolver().bulkInsert(ScheduleContract.DeviceDBColumn.deviceUri, contents);
                            Toast.makeText(getActivity(), "Device Added successfully ", Toast.LENGTH_SHORT).show();
                            // Finishing the host activity closes the form after a successful add.
                            getActivity().finish();
                        } else {
                            hideProgressDialog();
                            // Both labels are reset before the message is set, so errors left from
                            // local validation disappear and only the combined message remains on
                            // the pin label.
                            lbl_device_id.setError(null);
                            lbl_device_id.setErrorEnabled(false);
                            lbl_pin_code.setError(null);
                            lbl_pin_code.setErrorEnabled(false);
                            lbl_pin_code.setError("Device Id or Pin Code is not recognised.");
                            lbl_device_id.setFocusable(true);
                        }
                    } else {
                        hideProgressDialog();
                        lbl_device_id.setError(null);
                        lbl_device_id.setErrorEnabled(false);
                        lbl_pin_code.setError(null);
                        lbl_pin_code.setErrorEnabled(false);
                        lbl_pin_code.setError("Device Id or Pin Code is not recognised.");
                        lbl_device_id.setFocusable(true);
                    }
                }

                @Override
                public void onFailure(Call<DeviceLastLocation> call, Throwable t) {
                    // Also reached when onPause cancels the call or the network fails, and shows
                    // the same message as a server rejection.
                    lbl_device_id.setError(null);
                    lbl_device_id.setErrorEnabled(false);
                    lbl_pin_code.setError(null);
                    lbl_pin_code.setErrorEnabled(false);
                    Timber.i("Problem in adding device", t);
                    lbl_pin_code.setError("Device Id or Pin Code is not recognised.");
                    lbl_device_id.setFocusable(true);
                    hideProgressDialog();
                }
            });
        }
    }

    void showProgressDialog() {
        // Shows an indeterminate spinner; each call builds a new dialog and overwrites the field.
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content("Adding device")
                .progress(true, 0).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here drops the request when the screen is left, and any exception is logged
        // rather than thrown from the lifecycle callback.
        try {
            if (pendingCall != null)
                pendingCall.cancel();
        } catch (Exception e) {
            Timber.e(e, "Problem in on pause");
        }
    }

    void hideProgressDialog() {
        // The null check covers a hide that happens before any dialog has been shown.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
