package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' sign-in: the sign-in intent goes to the host's account
 * chooser, whose result intent carries the chosen account as the extras "id", "email",
 * "displayName" and "photoUrl". A result without an id is a failed sign-in.
 */
public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            // Any result without an id is reported as the cancel code 12501, whatever went wrong.
            return new GoogleSignInResult(null, new Status(12501, "Sign-in cancelled", null));
        }
        String photo = data.getStringExtra("photoUrl");
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("displayName"), photo == null ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, new Status(0, "Success", null));
    }
}
