/*
 * The button hands off to the host activity's purchase flow. On every resume the fragment asks the
 * host whether the plan is owned and, if so, disables the button and relabels it. Both paths cast
 * the activity to BillingActivity, so this fragment can only be hosted there.
 */
package com.synovel.familylocator.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.synovel.familylocator.R;
import com.synovel.familylocator.ui.activities.BillingActivity;

/**
 * The subscribe screen: offers the family plan, bought through the host's billing.
 */
public class SubscriptionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        // Kept as a final local so the click listener can use it; the cast fails if the host is
        // not a BillingActivity.
        final BillingActivity billingActivity = (BillingActivity) getActivity();
        getActivity().setTitle("Subscribe");
        view.findViewById(R.id.btn_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingActivity.purchaseFamilyPlan();
            }
        });
        return view;
    }

    /**
     * Decided on each resume, so a purchase made on the store's screen shows when it closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This only ever disables the button and never re-enables it.
        if (((BillingActivity) getActivity()).isFamilyPlanPurchased()) {
            Button subscribe = (Button) getView().findViewById(R.id.btn_subscribe);
            subscribe.setEnabled(false);
            subscribe.setText("Subscribed to family plan");
        }
    }
}
