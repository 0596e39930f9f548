/*
 * Gives subclasses three dialog helpers: a registration help note with a Close button, a
 * permission-denied notice whose button opens this app's system settings page, and a permission
 * request prompt whose button runs a callback supplied by the caller. The two permission dialogs
 * cannot be cancelled, so the user has to press their button.
 */
package com.synovel.familylocator.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synovel.familylocator.R;

public class PermissionHelperActivity extends AppCompatActivity {

    public void showRegistrationHelpDialog() {
        new MaterialDialog.Builder(this).title(R.string.title_help_registration).content(R.string.detail_help_registration).negativeText("Close").show();
    }

    /**
     * title and detail are string resource ids. The only button opens the app settings page.
     */
    public void showPermissionDeniedDialog(int title, int detail) {
        new MaterialDialog.Builder(this).
                title(title).
                iconRes(R.mipmap.ic_launcher).
                content(detail).
                cancelable(false).
                positiveText("Go to settings.").
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openAppSettings();
                    }
                }).
                show();
    }

    /**
     * The caller's callback runs when Allow Permission is pressed. This dialog starts no
     * permission request by itself.
     */
    public void showPermissionRequestDialog(int title, int detail, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(this).
                title(title).
                iconRes(R.mipmap.ic_launcher).
                content(detail).
                cancelable(false).
                positiveText("Allow Permission").
                onPositive(callback).
                show();
    }

    private void openAppSettings() {
        // The package URI points the settings screen at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
