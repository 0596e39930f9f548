/*
 * Copies the fragment's views out of an inflated layout into its bound fields, and clears them
 * again. bind asks the Finder for each required view by id, casts it to the field's declared type
 * where needed, and stores it on the target. unbind sets the same seven fields back to null, so
 * the fragment stops holding views it no longer shows. The quoted field names are only
 * descriptions for the Finder's error messages.
 */
package com.synovel.familylocator.ui.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceListFragment$$ViewBinder<T extends com.synovel.familylocator.ui.fragments.DeviceListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes binding fail instead of
   * leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.device_detail, "field 'deviceDetail'");
    // deviceDetail is declared as a plain View, so no cast is needed.
    target.deviceDetail = view;
    view = finder.findRequiredView(source, R.id.txt_device_address, "field 'txt_device_address'");
    target.txt_device_address = finder.castView(view, R.id.txt_device_address, "field 'txt_device_address'");
    view = finder.findRequiredView(source, R.id.txt_device_last_time, "field 'txt_device_last_time'");
    target.txt_device_last_time = finder.castView(view, R.id.txt_device_last_time, "field 'txt_device_last_time'");
    view = finder.findRequiredView(source, R.id.btn_show_history, "field 'btn_show_history'");
    target.btn_show_history = finder.castView(view, R.id.btn_show_history, "field 'btn_show_history'");
    view = finder.findRequiredView(source, R.id.switch1, "field 'satelliteSwitch'");
    target.satelliteSwitch = finder.castView(view, R.id.switch1, "field 'satelliteSwitch'");
  }

  /**
   * Must clear exactly the fields bind set; a field bound later but not cleared here would keep
   * its view alive.
   */
  @Override public void unbind(T target) {
    target.mAppBarLayout = null;
    target.recyclerView = null;
    target.deviceDetail = null;
    target.txt_device_address = null;
    target.txt_device_last_time = null;
    target.btn_show_history = null;
    target.satelliteSwitch = null;
  }
}
