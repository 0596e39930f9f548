/*
 * Packages a completed in-app billing transaction together with the stored user email and user id
 * into an immutable object. Gson serializes its fields under snake_case keys such as product_id
 * and purchase_token.
 */
package com.synovel.familylocator.data.network.model;

import android.content.Context;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.annotations.SerializedName;
import com.synovel.familylocator.data.network.PrefrenceUtility;

public class PurchaseDetails {

    @SerializedName("product_id")
    public final String productId;

    @SerializedName("order_id")
    public final String orderId;

    @SerializedName("purchase_token")
    public final String purchaseToken;

    @SerializedName("purchase_time")
    public final long purchaseTime;

    @SerializedName("email")
    public final String email;

    @SerializedName("userid")
    public final String userId;



    /**
     * Copies the transaction's product id, order id and token, converts its purchase Date to epoch
     * milliseconds with getTime, and reads the email and user id from preferences through the
     * given context.
     */
    public PurchaseDetails(TransactionDetails transaction, Context context) {
        this.productId = transaction.productId;
        this.orderId = transaction.orderId;
        this.purchaseToken = transaction.purchaseToken;
        this.purchaseTime = transaction.purchaseTime.getTime();
        this.email = PrefrenceUtility.getUserEmail(context);
        this.userId = PrefrenceUtility.getUserId(context);
    }


    @Override
    public String toString() {
        return  "productId = " + productId + ", "  + "orderId = " + orderId + ", "  + "userId = " + purchaseToken ;
    }
}
