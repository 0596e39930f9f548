/*
 * Persists the signed-in user's profile and token, plan and billing details, device and prompt
 * flags, and usage counters in a private preferences file via static methods. Billing details are
 * stored as a Gson JSON string built from TransactionDetails and parsed back into PurchaseDetails.
 * Most methods are synchronized on the class, and the usage helpers combine a read with a write
 * inside one call.
 */
package com.synovel.familylocator.data.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;
import com.synovel.familylocator.data.network.model.PurchaseDetails;
import com.synovel.familylocator.data.network.model.User;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Static accessors for the private "com.synovel.family" preferences file. It holds the
 * signed-in user, billing state and usage counters.
 */
public class PrefrenceUtility {

    private static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.synovel.family", Context.MODE_PRIVATE);
    }

    /**
     * Writes all five user fields in one editor so apply() commits them together; a null field
     * from User is stored as absence of that key.
     */
    public synchronized static void saveUser(Context context, User user) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("user_auth_token_data", user.getAuthToken());
        editor.putString("user_id", user.getUserId());
        editor.putString("user_image", user.getImage());
        editor.putString("user_name", user.getName());
        editor.putString("user_email", user.getEmail());
        editor.apply();
    }

    public synchronized static String getUserEmail(Context context) {
        return getPrefs(context).getString("user_email", null);
    }


    public synchronized static String getUserAuthTokenData(Context context) {
        return getPrefs(context).getString("user_auth_token_data", null);
    }


    public synchronized static String getUserId(Context context) {
        return getPrefs(context).getString("user_id", null);
    }


    public synchronized static String getUserName(Context context) {
        return getPrefs(context).getString("user_name", null);
    }


    public synchronized static String getUserImage(Context context) {
        return getPrefs(context).getString("user_image", null);
    }

    /**
     * Stores the human-readable description, not the enum name, under plan_type.
     */
    public static void setPlanType(Context context, PlanType planType) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("plan_type", planType.getDescription());
        editor.apply();
    }

    public static void setBillingDetails(Context context, TransactionDetails details) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // PurchaseDetails is built from the transaction and context, then serialized to JSON.
        editor.putString("billing_details", new Gson().toJson(new PurchaseDetails(details, context)));
        editor.apply();
    }

    public static PurchaseDetails getBillingDetails(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        String details = sharedPreferences.getString("billing_details", null);
        // When nothing is stored, details is null and Gson returns null, so callers get null
        // rather than an empty object.
        return new Gson().fromJson(details, PurchaseDetails.class);
    }

    public static void setBillingStatus(Context context, boolean billingStatus) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("billing_status", billingStatus);
        editor.apply();
    }

    public static boolean getBillingStatus(Context context) {
        return getPrefs(context).getBoolean("billing_status", false);
    }

    public static void setSelfDeviceStatus(Context context, boolean selfDeviceStatus) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("SELF_DEVICE_STATUS", selfDeviceStatus);
        editor.apply();
    }

    public static boolean getSelfDeviceStatus(Context context) {
        return getPrefs(context).getBoolean("SELF_DEVICE_STATUS", false);
    }

    /**
     * Takes no value: it can only set NEVER_STATUS to true.
     */
    public synchronized static void setNeverStatus(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("NEVER_STATUS", true);
        editor.apply();
    }

    public synchronized static boolean getNeverStatus(Context context) {
        return getPrefs(context).getBoolean("NEVER_STATUS", false);
    }

    public synchronized static int getLastCount(Context context) {
        return getPrefs(context).getInt("LAST_COUNT", 0);
    }

    /**
     * Read and write happen under the same class lock, and apply() updates the in-memory value
     * immediately, so back-to-back calls starting from 0 give 1 then 2.
     */
    public synchronized static void incrementLastCount(Context context) {
        int lastCount = getLastCount(context);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("LAST_COUNT", ++lastCount);
        Timber.i("Log Value" + lastCount);
        editor.apply();
    }

    /**
     * A missing LAST_USAGE defaults to now, so the first call returns 0. Whole days are truncated:
     * 36 hours elapsed gives 1. The call also resets LAST_USAGE, so an immediate second call
     * returns 0.
     */
    public synchronized static long getDaysSinceLastUsage(Context context) {
        long lastUsage = getPrefs(context).getLong("LAST_USAGE", System.currentTimeMillis());
        // abs keeps the result non-negative if the stored time is later than the clock, for
        // example after a clock change.
        long timeElapsed = Math.abs(System.currentTimeMillis() - lastUsage);

        updateLastUsage(context);
        return TimeUnit.MILLISECONDS.toDays(timeElapsed);
    }

    public synchronized static void updateLastUsage(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("LAST_USAGE", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Each plan carries the text that setPlanType stores.
     */
    public enum PlanType {
        PLAN_FREE("Subscribed to free plan"),
        PLAN_FAMILY("Subscribed to family plan"),
        PLAN_BUSINESS("Subscribed to business plan");

        private String description;

        PlanType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

}
