/*
 * Fills LoginActivity's terms text and login layout fields by finding each required view id in the
 * source, and wires the sign-in button so that taps call sign_in_button. unbind clears only these
 * two fields, and the listener stays on the button.
 */
package com.synovel.familylocator.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synovel.familylocator.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_terms_and_services, "field 'txtTermsAndServices'");
        target.txtTermsAndServices = finder.castView(view, R.id.txt_terms_and_services, "field 'txtTermsAndServices'");
        view = finder.findRequiredView(source, R.id.login_linear_layout, "field 'loginLayout'");
        target.loginLayout = view;
        view = finder.findRequiredView(source, R.id.sign_in_button, "method 'sign_in_button'");
        // The debouncing listener filters out repeated clicks that arrive in quick succession, so
        // one burst of taps does not start sign-in twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.sign_in_button(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.txtTermsAndServices = null;
        target.loginLayout = null;
    }
}
