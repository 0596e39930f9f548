/*
 * Copies the four views of DeviceDetailLocationActivity's layout into its fields and later clears
 * them. bind looks up each id in the source through ButterKnife's findRequiredView, which fails
 * with an error naming the quoted field when the id is missing, then casts the view to the field's
 * type; troubleShootingTips is taken as a plain View without a cast. unbind sets the same four
 * fields to null so the activity no longer references its views.
 */
package com.synovel.familylocator.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class DeviceDetailLocationActivity$$ViewBinder<T extends com.synovel.familylocator.ui.activities.DeviceDetailLocationActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.trouble_shooting_tips, "field 'troubleShootingTips'");
        target.troubleShootingTips = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    }

    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.troubleShootingTips = null;
        target.toolbar = null;
        target.mSwipeRefreshLayout = null;
    }
}
