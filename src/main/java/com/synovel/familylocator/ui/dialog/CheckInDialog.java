/*
 * Shows a full-width check-in dialog that saves the given location four seconds after it is
 * created, unless the user cancels first. The constructor captures the location and the last
 * recorded activity. onCreate schedules updateLocation on a Handler, and dismiss removes that
 * scheduled Runnable, so pressing cancel within the delay stops the save.
 */
package com.synovel.familylocator.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.model_gpstracker.LocationCRUD;
import com.synovel.familylocator.services.UpdateLocationIntentService;

public class CheckInDialog extends Dialog {


    LinearLayout progressLayout;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * delayed save runs on that thread.
     */
    final Handler handler = new Handler();
    Runnable dismissRunnable;
    private final Location location;

    private final String fieldActivity;


    public CheckInDialog(Context context, Location location) {
        super(context);
        this.location = location;
        // Read once here, so the saved row carries the activity that was current when the dialog
        // was built, not when the timer fires.
        fieldActivity = PrefrenceGPSTracker.getLastActivity(context);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_in);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        this.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close it, which leaves the cancel button and the
        // timer as the ways out.
        setCancelable(false);
        progressLayout = (LinearLayout) findViewById(R.id.login_progress);


        findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Stores the location and closes the dialog after a short delay unless cancelled first.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                updateLocation();
            }
        };
        // 4000 ms is the window in which cancel still prevents the save.
        handler.postDelayed(dismissRunnable, 4000l);
    }

    void updateLocation() {
        PrefrenceGPSTracker.setLastAccuracy(getContext(), location.getAccuracy());
        LocationCRUD.insertLocation(getContext(), location, fieldActivity, false);
        getContext().startService(new Intent(getContext(), UpdateLocationIntentService.class));
        Toast.makeText(getContext(), "Location updated.", Toast.LENGTH_LONG).show();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the callback after super.dismiss covers both exits: a cancel drops the pending
        // save, and the timer's own dismiss finds nothing left to run.
        handler.removeCallbacks(dismissRunnable);
    }


}
