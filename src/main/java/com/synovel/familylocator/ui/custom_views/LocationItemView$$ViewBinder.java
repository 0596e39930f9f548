/*
 * Fills the seven view fields of a LocationItemView from its inflated layout; bind looks up each
 * id in source and assigns it, and unbind nulls the same fields. Any lookup that finds no view
 * throws with the quoted field name, so the layout must contain all seven ids.
 */
package com.synovel.familylocator.ui.custom_views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class LocationItemView$$ViewBinder<T extends LocationItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.landing_tv_address, "field 'mTextLocation'");
    target.mTextLocation = finder.castView(view, R.id.landing_tv_address, "field 'mTextLocation'");
    view = finder.findRequiredView(source, R.id.landing_tv_time, "field 'mTextTime'");
    target.mTextTime = finder.castView(view, R.id.landing_tv_time, "field 'mTextTime'");
    view = finder.findRequiredView(source, R.id.landing_tv_battery, "field 'mBatteryPercentage'");
    target.mBatteryPercentage = finder.castView(view, R.id.landing_tv_battery, "field 'mBatteryPercentage'");
    view = finder.findRequiredView(source, R.id.landing_tv_activities, "field 'mActivity'");
    target.mActivity = finder.castView(view, R.id.landing_tv_activities, "field 'mActivity'");
    view = finder.findRequiredView(source, R.id.rel_view, "field 'mView'");
    // Assigned without castView because the field is declared as a plain View, so a view of any
    // type with this id is accepted.
    target.mView = view;
    view = finder.findRequiredView(source, R.id.__leak_canary_row_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.__leak_canary_row_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.locationImageView, "field 'timelineView'");
    // The cast needs the view with this id to be a LocationTimelineView, whose only constructor
    // takes the AttributeSet that layout inflation provides.
    target.timelineView = finder.castView(view, R.id.locationImageView, "field 'timelineView'");
  }

  @Override public void unbind(T target) {
    target.mTextLocation = null;
    target.mTextTime = null;
    target.mBatteryPercentage = null;
    target.mActivity = null;
    target.mView = null;
    target.dateText = null;
    target.timelineView = null;
  }
}
