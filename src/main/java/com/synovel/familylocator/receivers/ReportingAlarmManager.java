/*
 * Schedules and cancels one inexact repeating wakeup alarm whose broadcast comes back to this same
 * receiver, which then starts one location report. setAlarm and scheduleReporting differ only in
 * the delay before the first alarm. Both build an equal PendingIntent, so calling either again
 * replaces the earlier schedule instead of adding a second one, and cancelAlarm stops it.
 */
package com.synovel.familylocator.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.synovel.familylocator.services.MonitoringService;

/**
 * The repeating alarm that makes this phone report its location about every 15 minutes: each
 * alarm reaches this receiver, which starts MonitoringService.
 */
public class ReportingAlarmManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MonitoringService.class));
    }

    /**
     * Request code 0 and the same explicit intent yield an equal PendingIntent on every call,
     * which is what lets cancel find the alarm that schedule set.
     */
    private static PendingIntent alarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, ReportingAlarmManager.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void schedule(Context context, long firstDelay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed realtime counts from boot, including sleep, and the wakeup type wakes the
        // device. The inexact interval lets the system batch alarms, so reports drift from exact
        // 15-minute steps.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + firstDelay,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent(context));
    }

    /**
     * Keeps the reporting alarm going; the first report comes after one interval.
     */
    public static void setAlarm(Context context) {
        schedule(context, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
    }

    /**
     * Starts reporting for a newly registered phone: the first report comes at once.
     */
    public static void scheduleReporting(Context context) {
        schedule(context, 0);
    }

    public static void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context));
    }
}
