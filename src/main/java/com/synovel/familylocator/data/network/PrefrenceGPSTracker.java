/*
 * Stores and reads tracker state in a private preferences file through static methods that each
 * open the file by name: battery state, auth token, device credentials, last accuracy and
 * activity, API credentials, location update time and push-registration flag. Writers use apply(),
 * so the in-memory value is visible to the next getter at once while the disk write happens in the
 * background. Getters fall back to fixed defaults when a key is absent, and clearAll wipes the
 * file.
 */
package com.synovel.familylocator.data.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.data.network.model_gpstracker.DeviceDetailModel;

/**
 * Static accessors for the private "com.synovel.gpstracker" preferences file. It is a separate
 * file from the one PrefrenceUtility uses.
 */
public class PrefrenceGPSTracker {

    /**
     * Every accessor goes through here, so the file name and mode are fixed in one place.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.synovel.gpstracker", Context.MODE_PRIVATE);
    }

    public static void setBatteryActivity(Context context,int currentState) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("BATTERY_ACTIVITY", currentState);
        editor.apply();
    }

    /**
     * Returns 0 when no battery state has been stored yet.
     */
    public static int getBatteryActivity(Context context) {
        return getPrefs(context).getInt("BATTERY_ACTIVITY",0);
    }

    public static void setAuthTokenData(Context context, String auth_token) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("auth_token_data", auth_token);
        editor.apply();
    }

    /**
     * Returns null, not an empty string, until a token is saved.
     */
    public static String getAuthTokenData(Context context) {
        return getPrefs(context).getString("auth_token_data",null);
    }

    public static void setAuthTokenDataStatus(Context context,boolean status) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("auth_token_data_status", status);
        editor.apply();
    }

    public static boolean getAuthTokenDataStatus(Context context) {
        return getPrefs(context).getBoolean("auth_token_data_status",false);
    }

    /**
     * Device fields are copied under USER_* keys, with the pincode kept as USER_PASSWORD;
     * getUserName and getUserId read two of them back.
     */
    public static void saveDeviceDetail(Context context, DeviceDetailModel deviceDetailModel) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("USER_NAME",deviceDetailModel.getDeviceName());
        editor.putString("USER_ID",deviceDetailModel.getDeviceId());
        editor.putString("USER_PASSWORD",deviceDetailModel.getPincode());
        editor.putString("USER_IMEI",deviceDetailModel.getDeviceImei());
        editor.apply();
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString("USER_NAME",null);
    }

    public static String getUserId(Context context) {
        return getPrefs(context).getString("USER_ID",null);
    }

    /**
     * Synchronized methods here lock on the class object, so they exclude each other but not the
     * unsynchronized accessors.
     */
    public synchronized static void setLastAccuracy(Context context, float accuracy) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The float is truncated to int and stored as text, so 12.9 becomes "12"; the getter
        // defaults to "15".
        editor.putString("LAST_ACCURACY", "" + ((int) accuracy));
        editor.apply();
    }

    public synchronized static String getLastAccuracy(Context context) {
        return getPrefs(context).getString("LAST_ACCURACY", "15");
    }

    public synchronized static void setLastActivity(Context context, String mLastActivity) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("LAST_ACTIVITY", mLastActivity);
        editor.apply();
    }

    public synchronized static String getLastActivity(Context context) {
        // Defaults to "UNKNOWN" when no activity has been saved.
        return getPrefs(context).getString("LAST_ACTIVITY", "UNKNOWN");
    }


    /**
     * The expiry time from the response goes under API_TIME_STAMP, which getApiTimeStamp returns
     * as a string defaulting to "0".
     */
    public synchronized static void saveApiResponse(Context context, ApiResponseModel apiResponseModel) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("API_DEVICE_ID", apiResponseModel.getDeviceId());
        editor.putString("API_PASSWORD", apiResponseModel.getPassword());
        editor.putString("API_TIME_STAMP", apiResponseModel.getExpiryTime());
        editor.apply();
    }

    public synchronized static String getApiDeviceId(Context context) {
        return getPrefs(context).getString("API_DEVICE_ID", null);
    }

    public synchronized static String getApiPassword(Context context) {
        return getPrefs(context).getString("API_PASSWORD", null);
    }

    public synchronized static String getApiTimeStamp(Context context) {
        return getPrefs(context).getString("API_TIME_STAMP", "0");
    }


    /**
     * Removes every key in this file, including the token, device and API fields. The
     * "com.synovel.family" file is left as it is.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear().apply();
    }


    public static long getLastLocationUpdate(Context context) {
        // Returns 0 when no update time has been stored.
        return getPrefs(context).getLong("LAST_LOCATION_UPDATE",0);
    }

    public static void setLastLocationUpdate(Context context,long l) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("LAST_LOCATION_UPDATE", l);
        editor.apply();
    }

    /**
     * False until setGcmRegistrationValue(true) is stored; clearAll brings it back to this
     * default.
     */
    public static boolean getGcmRegistrationValue(Context context) {
        return getPrefs(context).getBoolean("GCM_REGISTRATION_VALUE",false);
    }

    public static void setGcmRegistrationValue(Context context,boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("GCM_REGISTRATION_VALUE", value);
        editor.apply();
    }

}
