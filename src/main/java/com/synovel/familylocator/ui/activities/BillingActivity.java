/*
 * Gives subclasses a billing processor tied to this activity's lifetime: created in onCreate,
 * released in onDestroy, and fed store results through onActivityResult. The billing callbacks for
 * initialization, restored history and purchase all end in onBillingReady, so a subclass updates
 * its plan display in one place. A completed purchase is saved to preferences, marked as the
 * family plan and reported to the server in the background. The rate prompt keeps its counter and
 * never flag in preferences.
 */
package com.synovel.familylocator.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Base of the landing screen: holds the in-app billing of the family plan, and the support page
 * and rate-app prompts of the drawer.
 */
public abstract class BillingActivity extends PermissionHelperActivity implements BillingProcessor.IBillingHandler {
    static final String FAMILY_PLAN = "family_plan";
    static final String SUPPORT_PAGE = "https://helpdesk.homebeacon.example/support/tickets/new?utm_source=familylocator&utm_medium=inapp&utm_campaign=helppage";

    private BillingProcessor billingProcessor;

    /**
     * Called when billing is ready and after each purchase, so the plan shown can follow it.
     */
    public abstract void onBillingReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as the handler, so the billing callbacks below receive the
        // processor's events.
        billingProcessor = new BillingProcessor(this, null, this);
    }

    @Override
    protected void onDestroy() {
        // After release no method here may use the processor, so it happens in onDestroy as the
        // last use.
        billingProcessor.release();
        super.onDestroy();
    }

    /**
     * A purchase made on the store's screen comes back here, and the billing processor takes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the billing processor does not claim go on to the normal handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isFamilyPlanPurchased() {
        return billingProcessor.isPurchased(FAMILY_PLAN);
    }

    public void purchaseFamilyPlan() {
        billingProcessor.purchase(this, FAMILY_PLAN);
    }

    /**
     * The purchase is stored, then sent to the server with the signed-in user.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Details are saved first and the request body is read back from preferences, so the
        // server receives what was stored.
        PrefrenceUtility.setBillingDetails(this, details);
        PrefrenceUtility.setBillingStatus(this, true);
        PrefrenceUtility.setPlanType(this, PrefrenceUtility.PlanType.PLAN_FAMILY);
        // enqueue runs the call in the background; a server refusal or failure is only logged, and
        // the local state stays marked as purchased either way.
        AppController.RestClient.getInstance().subscribe(PrefrenceUtility.getBillingDetails(this)).enqueue(new Callback<ApiResponseModel>() {
            @Override
            public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {
                if (!response.isSuccessful()) {
                    Timber.e(new Throwable("Subscription not recorded"), "" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseModel> call, Throwable t) {
                Timber.e(t, "Problem in sending subscription");
            }
        });
        // The screen is refreshed at once, without waiting for the server's answer.
        onBillingReady();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        onBillingReady();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "Purchase not completed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingInitialized() {
        onBillingReady();
    }

    public void openSupportPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_PAGE)));
    }

    /**
     * Asks for a rating once the app has been opened at least 5 times and again on a later day,
     * until the user rates it or says never.
     */
    public void showRateAppDialog() {
        if (PrefrenceUtility.getNeverStatus(this)) {
            return;
        }
        // The count rises on each call past the never check, before the thresholds are tested.
        // Calls 1 to 4 always return; from call 5 on, the dialog shows once the days since last
        // usage reach at least 1.
        PrefrenceUtility.incrementLastCount(this);
        long days = PrefrenceUtility.getDaysSinceLastUsage(this);
        if (PrefrenceUtility.getLastCount(this) < 5 || days < 1) {
            return;
        }
        new MaterialDialog.Builder(this)
                .title("Rate Family Locator")
                .content("If the app helps your family, please rate it in the store.")
                .positiveText("Rate now")
                .negativeText("Never")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Rating sets the same never flag as declining, so after either button the
                        // dialog is not shown again; dismissing it without a button leaves the
                        // flag unset.
                        PrefrenceUtility.setNeverStatus(BillingActivity.this);
                        // The store page is built from this app's own package name.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PrefrenceUtility.setNeverStatus(BillingActivity.this);
                    }
                })
                .show();
    }
}
