/*
 * Links the views of an inflated DeviceCurrentLocationActivity layout to the activity's fields,
 * and routes taps on the refresh button to the activity's refresh handler. bind looks up each view
 * by resource id, casts it to the field's declared type and stores it on the target. unbind sets
 * the same eleven fields back to null.
 */
package com.synovel.familylocator.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synovel.familylocator.R;

/**
 * Bound to T rather than the concrete activity, so the same binder serves any subclass of
 * DeviceCurrentLocationActivity.
 */
public class DeviceCurrentLocationActivity$$ViewBinder<T extends DeviceCurrentLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.txt_device_name, "field 'txt_device_name'");
    target.txt_device_name = finder.castView(view, R.id.txt_device_name, "field 'txt_device_name'");
    view = finder.findRequiredView(source, R.id.txt_device_address, "field 'txt_device_address'");
    target.txt_device_address = finder.castView(view, R.id.txt_device_address, "field 'txt_device_address'");
    view = finder.findRequiredView(source, R.id.txt_device_last_time, "field 'txt_device_last_time'");
    target.txt_device_last_time = finder.castView(view, R.id.txt_device_last_time, "field 'txt_device_last_time'");
    view = finder.findRequiredView(source, R.id.btn_show_history, "field 'btn_show_history'");
    target.btn_show_history = finder.castView(view, R.id.btn_show_history, "field 'btn_show_history'");
    // One view feeds both a field and a click method, so the lookup description names both.
    view = finder.findRequiredView(source, R.id.img_btn_refresh, "field 'btn_refresh' and method 'img_btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.img_btn_refresh, "field 'btn_refresh'");
    // The debouncing listener drops a second click that comes in before the first has been
    // handled, so a quick double tap starts only one sync.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.img_btn_refresh();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.device_detail, "field 'deviceDetail'");
    // deviceDetail and troubleShootingTips are plain View fields, so no cast is needed.
    target.deviceDetail = view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    // The layout id and the field name differ here: switch1 is stored as satelliteSwitch.
    view = finder.findRequiredView(source, R.id.switch1, "field 'satelliteSwitch'");
    target.satelliteSwitch = finder.castView(view, R.id.switch1, "field 'satelliteSwitch'");
    view = finder.findRequiredView(source, R.id.trouble_shooting_tips, "field 'troubleShootingTips'");
    target.troubleShootingTips = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.txt_device_name = null;
    target.txt_device_address = null;
    target.txt_device_last_time = null;
    target.btn_show_history = null;
    target.btn_refresh = null;
    target.progressBar = null;
    target.deviceDetail = null;
    target.mAppBarLayout = null;
    target.satelliteSwitch = null;
    target.troubleShootingTips = null;
  }
}
