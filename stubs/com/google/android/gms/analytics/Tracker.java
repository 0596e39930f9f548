package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Play services' analytics: takes hits; the host that would send them on is
 * not here, so they go no further.
 */
public final class Tracker {
    /**
     * The screen name is not kept for later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
