/*
 * Opens a screen whose whole content is AddDeviceDialogFragment, placed in the root content view.
 * The fragment is added only on a fresh create; after a restore the fragment manager brings the
 * old one back, and adding again would stack a second form.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synovel.familylocator.ui.fragments.AddDeviceDialogFragment;

/**
 * Hosts the add-device form; the form closes this screen once a device is added.
 */
public class AddDeviceActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddDeviceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Add Device");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AddDeviceDialogFragment())
                    .commit();
        }
    }
}
