/*
 * Timber calls log only after isLoggable passes, so each warning or error becomes one Bugsnag
 * report.
 */
package com.synovel.familylocator.utils;

import android.util.Log;

import com.bugsnag.android.Bugsnag;

import timber.log.Timber;

/**
 * Timber tree that hands warnings and errors to Bugsnag; lower priorities are dropped.
 */
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // A call with no throwable is wrapped in an Exception carrying the message; the tag and
        // priority are not sent.
        Bugsnag.notify(t != null ? t : new Exception(message));
    }
}
