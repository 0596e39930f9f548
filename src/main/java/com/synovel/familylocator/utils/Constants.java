/*
 * Static lookups of this phone's time zone id, Android id, IMEI, manufacturer and model. Each one
 * is read from the system on every call, and nothing is cached.
 */
package com.synovel.familylocator.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * Facts about this phone that registration and location rows send.
 */
public final class Constants {

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getDeviceSoftId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when the phone does not give its IMEI to this app.
     */
    public static String getDeviceImei(Context context) {
        // Reading the IMEI needs the phone-state permission. Without it the call throws
        // SecurityException, which is turned into null here.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
