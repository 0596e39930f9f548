/*
 * Fills LandingActivity's toolbar, drawer layout and navigation view fields by finding each
 * required view id in the source and casting it to the field's type. A missing view makes
 * findRequiredView fail with a message that names the field, and unbind sets all three fields back
 * to null.
 */
package com.synovel.familylocator.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.familylocator.R;

public class LandingActivity$$ViewBinder<T extends LandingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.mDrawerLayout = null;
        target.navigationView = null;
    }
}
