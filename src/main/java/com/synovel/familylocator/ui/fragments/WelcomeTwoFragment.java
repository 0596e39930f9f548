/*
 * Second walk-through page. newInstance builds it with no arguments, and onCreateView inflates its
 * fixed layout with attach set to false, so the container only supplies layout params and the
 * fragment manager does the attaching.
 */
package com.synovel.familylocator.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.familylocator.R;

/**
 * Walk-through slide two.
 */
public class WelcomeTwoFragment extends Fragment {

    public static WelcomeTwoFragment newInstance() {
        return new WelcomeTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_two, container, false);
    }
}
