/*
 * Process-wide holder of analytics trackers. initialize must run once before getInstance, and it
 * keeps only the application context, so no activity is held. get creates the tracker for a target
 * on first use, named with the package name, and caches it. trackEvent and trackScreenView both
 * send through the APP tracker. The enums hold the display strings that callers pass in as
 * category, action and screen name.
 */
package com.synovel.familylocator.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the analytics trackers of the process and sends the app's events and screen views.
 */
public final class AnalyticsTrackers {

    /**
     * There is only one target, so every hit goes through a single tracker.
     */
    public enum Target {
        APP
    }

    public enum CategoryEnum {
        MAP_PAGE("Map Page"),
        WALK_THROUGH("Walk Through"),
        REGISTRATION("Registration");

        private final String value;

        CategoryEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum EventEnum {
        EVENT_MAP_PAGE_HELP("Help"),
        EVENT_GET_STARTED("Get Started"),
        EVENT_WELCOME_SKIP("Welcome Skip"),
        EVENT_REGISTRATION_SUCCESS("Registration Success"),
        EVENT_REGISTRATION_FAILED("Registration Failed");

        private final String value;

        EventEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ScreenEnum {
        SCREEN_WALK_THROUGH("Walk Through");

        private final String value;

        ScreenEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static AnalyticsTrackers instance;
    private final Context context;
    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls are ignored, so the context from the first call is the one kept.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
    }

    /**
     * Throws when initialize has not run, instead of returning null.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    /**
     * Synchronized so that two threads asking at the same time cannot create two trackers for one
     * target.
     */
    public synchronized Tracker get(Target target) {
        if (!trackers.containsKey(target)) {
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker(context.getPackageName()));
        }
        return trackers.get(target);
    }

    public void trackEvent(String category, String action) {
        get(Target.APP).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    public void trackScreenView(String screenName) {
        Tracker tracker = get(Target.APP);
        // The screen name stays set on the shared tracker for later hits until it is changed.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
