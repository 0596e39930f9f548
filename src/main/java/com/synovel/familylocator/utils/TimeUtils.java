/*
 * Static formatters for report times. toMillis normalises every input first; each method then
 * formats the result or compares it with the current clock.
 */
package com.synovel.familylocator.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats report times. The server's times are in seconds and the phone's own fixes in
 * milliseconds; each method takes either, telling them apart by size.
 */
public final class TimeUtils {
    /**
     * A report older than this is outdated; the phone reports about every 15 minutes.
     */
    private static final long OUTDATED_AFTER = TimeUnit.HOURS.toMillis(1);

    private static long toMillis(long time) {
        // Values below 1e11 are treated as seconds: 1500000000 becomes 1500000000000 ms, while
        // 1500000000000 is left as it is.
        return time < 100000000000L ? TimeUnit.SECONDS.toMillis(time) : time;
    }

    public static String formatTime(long time) {
        // Creates a new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("h:mm a, d MMM", Locale.getDefault()).format(new Date(toMillis(time)));
    }

    public static String formatUpdatedTime(long time) {
        // Uses minute resolution, so differences under a minute are not shown in seconds.
        return DateUtils.getRelativeTimeSpanString(toMillis(time), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(new Date(toMillis(time)));
    }

    public static boolean isOutdated(long time) {
        return System.currentTimeMillis() - toMillis(time) > OUTDATED_AFTER;
    }
}
