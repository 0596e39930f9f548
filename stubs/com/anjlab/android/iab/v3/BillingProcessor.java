package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing library: there is no app store here, so it answers unpaid and
 * every purchase fails as billing unavailable. Only a test's own call to
 * completePurchaseForTest records a purchase (kept, like the library's cache, in preferences)
 * and reports it to the live processor's handler.
 */
public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static BillingProcessor current;
    private final Context context;
    private final IBillingHandler handler;

    /**
     * Calls onBillingInitialized at once on the main thread, where the library first binds to the
     * store's billing service.
     */
    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        current = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    private static SharedPreferences purchases(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    public boolean isPurchased(String productId) {
        return purchases(context).getBoolean(productId, false);
    }

    /**
     * Always fails as billing unavailable and returns false, unlike the library, which opens the
     * store's purchase screen.
     */
    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    /**
     * No store screen runs here, so no result is billing's to take.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        if (current == this) {
            current = null;
        }
    }

    public static void completePurchaseForTest(Context context, TransactionDetails details) {
        purchases(context).edit().putBoolean(details.productId, true).commit();
        if (current != null) {
            current.handler.onProductPurchased(details.productId, details);
        }
    }
}
