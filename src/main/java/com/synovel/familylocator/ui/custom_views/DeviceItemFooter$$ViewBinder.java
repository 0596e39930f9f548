/*
 * Wires a DeviceItemFooter's view fields from its inflated layout. bind looks up each id in
 * source, casts the view to the field's type and stores it, and it fails with the quoted field
 * name if a view is missing or has the wrong type. unbind clears the same three fields, so the
 * target stops referencing its child views.
 */
package com.synovel.familylocator.ui.custom_views;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceItemFooter$$ViewBinder<T extends DeviceItemFooter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_view, "field 'mView'");
    target.mView = finder.castView(view, R.id.rel_view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.ic_add_device, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.ic_add_device, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.avatar, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mView = null;
    target.mBtnAdd = null;
    target.mImageView = null;
  }
}
