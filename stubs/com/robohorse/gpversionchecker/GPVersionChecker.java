package com.robohorse.gpversionchecker;

import android.app.Activity;

import com.robohorse.gpversionchecker.base.CheckingStrategy;

/**
 * Stand-in for the app store version checker (not served; the store it asks is not here): a plain
 * builder whose check finds no newer version, so no update prompt is shown.
 */
public final class GPVersionChecker {

    public static final class Builder {
        public Builder(Activity activity) {
        }

        public Builder setCheckingStrategy(CheckingStrategy strategy) {
            return this;
        }

        /**
         * The body is empty, so nothing is scheduled or stored whatever strategy was set.
         */
        public void create() {
        }
    }
}
