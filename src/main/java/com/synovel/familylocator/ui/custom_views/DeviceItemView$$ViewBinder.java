/*
 * Fills the five view fields of a DeviceItemView from its inflated layout. bind finds each id in
 * source, casts the view to the field's declared type, such as TextView or RoundedLetterView, and
 * assigns it. It throws with the quoted field name when a view is absent or has the wrong type.
 * unbind sets the same fields back to null, so the view no longer holds its children.
 */
package com.synovel.familylocator.ui.custom_views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceItemView$$ViewBinder<T extends DeviceItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_view, "field 'mView'");
    target.mView = finder.castView(view, R.id.rel_view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.txt_device_last_location, "field 'mTextLocation'");
    target.mTextLocation = finder.castView(view, R.id.txt_device_last_location, "field 'mTextLocation'");
    view = finder.findRequiredView(source, R.id.txt_device_last_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.txt_device_last_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.txt_device_name, "field 'mTextDeviceName'");
    target.mTextDeviceName = finder.castView(view, R.id.txt_device_name, "field 'mTextDeviceName'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.avatar, "field 'mImageView'");
  }

  /**
   * Nulls the same five fields that bind assigned; calling a bind method on the view after this
   * would meet null fields.
   */
  @Override public void unbind(T target) {
    target.mView = null;
    target.mTextLocation = null;
    target.mTextTime = null;
    target.mTextDeviceName = null;
    target.mImageView = null;
  }
}
