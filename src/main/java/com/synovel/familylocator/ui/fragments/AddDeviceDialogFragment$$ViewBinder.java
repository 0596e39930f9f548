/*
 * Generated binder that looks up the fragment's two EditTexts and two TextInputLayouts in a view
 * tree, sends taps on the add button to ic_add_device, and nulls those four references on unbind.
 */
package com.synovel.familylocator.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synovel.familylocator.R;

public class AddDeviceDialogFragment$$ViewBinder<T extends AddDeviceDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the tree, and
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.etx_user_name, "field 'et_device_id'");
    target.et_device_id = finder.castView(view, R.id.etx_user_name, "field 'et_device_id'");
    view = finder.findRequiredView(source, R.id.etx_password, "field 'et_pin_code'");
    target.et_pin_code = finder.castView(view, R.id.etx_password, "field 'et_pin_code'");
    view = finder.findRequiredView(source, R.id.txt_lbl_pin_code, "field 'lbl_pin_code'");
    target.lbl_pin_code = finder.castView(view, R.id.txt_lbl_pin_code, "field 'lbl_pin_code'");
    view = finder.findRequiredView(source, R.id.txt_lbl_unique_id, "field 'lbl_device_id'");
    target.lbl_device_id = finder.castView(view, R.id.txt_lbl_unique_id, "field 'lbl_device_id'");
    view = finder.findRequiredView(source, R.id.ic_add_device, "method 'ic_add_device'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not start two
    // submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ic_add_device();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_device_id = null;
    target.et_pin_code = null;
    target.lbl_pin_code = null;
    target.lbl_device_id = null;
  }
}
