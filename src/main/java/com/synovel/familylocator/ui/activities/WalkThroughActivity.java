/*
 * Runs a two-slide intro screen on the AppIntro2 base class and records an analytics screen view
 * when it starts. Done records a get-started event, opens the login screen and finishes the intro
 * so that Back cannot return to it. Back runs the default handling first and then records a skip
 * event. Next and slide changes trigger no action.
 */
package com.synovel.familylocator.ui.activities;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro2;
import com.synovel.familylocator.ui.fragments.WelcomeOneFragment;
import com.synovel.familylocator.ui.fragments.WelcomeTwoFragment;
import com.synovel.familylocator.utils.AnalyticsTrackers;

public class WalkThroughActivity extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {
        AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.ScreenEnum.SCREEN_WALK_THROUGH.getValue());
        addSlide(WelcomeOneFragment.newInstance());
        addSlide(WelcomeTwoFragment.newInstance());
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }

    @Override
    public void onDonePressed() {
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CategoryEnum.WALK_THROUGH.getValue(), AnalyticsTrackers.EventEnum.EVENT_GET_STARTED.getValue());
        LoginActivity.launch(this);
        // Finishing here removes the intro from the back stack once login is shown.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The skip event is logged after the default back handling has already run.
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CategoryEnum.WALK_THROUGH.getValue(), AnalyticsTrackers.EventEnum.EVENT_WELCOME_SKIP.getValue());
    }
}
