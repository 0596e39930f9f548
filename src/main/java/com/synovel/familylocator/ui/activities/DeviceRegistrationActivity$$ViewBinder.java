/*
 * Copies seven views of DeviceRegistrationActivity's layout into its fields and clears them again.
 * bind resolves each id in the source with ButterKnife's findRequiredView, which puts the quoted
 * field name in the error raised when an id is absent. It then casts each view to the field's
 * declared type, so a layout element of another type fails at bind time instead of at first use.
 * unbind sets every one of those seven fields to null, matching bind one for one.
 */
package com.synovel.familylocator.ui.activities;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceRegistrationActivity$$ViewBinder<T extends com.synovel.familylocator.ui.activities.DeviceRegistrationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_photo_tv_name, "field 'tv_deviceNameHint'");
        target.tv_deviceNameHint = finder.castView(view, R.id.tv_photo_tv_name, "field 'tv_deviceNameHint'");
        view = finder.findRequiredView(source, R.id.photo_tv_name, "field 'txt_deviceName'");
        target.txt_deviceName = finder.castView(view, R.id.photo_tv_name, "field 'txt_deviceName'");
        view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_save'");
        target.btn_save = finder.castView(view, R.id.btn_register, "field 'btn_save'");
        view = finder.findRequiredView(source, R.id.login_progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.login_progress, "field 'progressBar'");
        // The id check_box_privacy is bound to the CheckBox field policePrivacy, whose checked
        // state becomes the share flag sent at registration.
        view = finder.findRequiredView(source, R.id.check_box_privacy, "field 'policePrivacy'");
        target.policePrivacy = finder.castView(view, R.id.check_box_privacy, "field 'policePrivacy'");
        view = finder.findRequiredView(source, R.id.textView, "field 'lbl_text'");
        target.lbl_text = finder.castView(view, R.id.textView, "field 'lbl_text'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override public void unbind(T target) {
        target.tv_deviceNameHint = null;
        target.txt_deviceName = null;
        target.btn_save = null;
        target.progressBar = null;
        target.policePrivacy = null;
        target.lbl_text = null;
        target.toolbar = null;
    }
}
