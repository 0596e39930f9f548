/*
 * Signs the user in with Google on a full-screen login page. onCreate builds a Google API client
 * that requests the user's email and is managed along with the activity's lifecycle. The sign-in
 * button opens the Google sign-in screen. onActivityResult turns the chosen account into a User
 * and registers it with the server through the REST client. After a successful registration, the
 * returned auth token is saved with the user, the landing screen and device sync are started, and
 * this screen finishes. Each failure shows a snackbar whose Try Again action restarts sign-in.
 */
package com.synovel.familylocator.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synovel.familylocator.AppController;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.model.User;
import com.synovel.familylocator.services.ServerSyncService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    @Bind(R.id.txt_terms_and_services)
    TextView txtTermsAndServices;
    @Bind(R.id.login_linear_layout)
    View loginLayout;
    /**
     * The client is built once in onCreate, and sign_in_button reads it to create the sign-in
     * intent.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Holds the latest server registration call, so a newer sign-in result or finishing the screen
     * can cancel it.
     */
    private Call<User> userCall;
    private MaterialDialog progressDialog;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        ActivityCompat.startActivity(context, intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setupTermsText();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports unresolved connection errors to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @OnClick(R.id.sign_in_button)
    public void sign_in_button(View v) {
        // While the client is still connecting, the tap is ignored and no sign-in screen opens.
        if (!googleApiClient.isConnecting()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // 101: request code for the Google sign-in result
            startActivityForResult(signInIntent, 101);
        }
    }

    public void setupTermsText() {
        txtTermsAndServices.setText(Html.fromHtml("By signing up, I agree to Homebeacon's <a href=\"https://homebeacon.example/terms\"> terms of service.</a>"));
        Linkify.addLinks(txtTermsAndServices, Linkify.ALL);
        txtTermsAndServices.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Timber.i("onConnectionFailed:" + connectionResult);
        hideProgressDialog();
        Snackbar.make(loginLayout, R.string.login_connection_failed_text, Snackbar.LENGTH_LONG)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sign_in_button(null);
                    }
                }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 101) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                showProgressDialog();
                // Google Sign In was successful, register the user with the server
                final GoogleSignInAccount acct = result.getSignInAccount();
                final User user = new User();
                user.setUserId(User.prefixGoogleId(acct.getId()));
                user.setEmail(acct.getEmail());
                user.setName(acct.getDisplayName() == null ? user.getEmail().split("@")[0] : acct.getDisplayName());
                // A missing photo falls back to a fixed image URL.
                user.setImage(acct.getPhotoUrl() == null ? "https://lh3.googleusercontent.com/-G5z2wosqC7Q/AAAAAAAAAAI/AAAAAAAAAAA/62dU4_5bBFU/s120-c/photo.jpg" : acct.getPhotoUrl().toString());
                user.setSource("google");
                user.setSourceId(acct.getId());
                // Any earlier registration call is cancelled first, so only the latest response is
                // handled. The cancelled call reaches onFailure and returns early.
                if (userCall != null) {
                    userCall.cancel();
                }
                userCall = AppController.RestClient.getInstance().createUser(user);
                userCall.enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        hideProgressDialog();
                        if (response.isSuccessful()) {
                            // The server's response provides only the auth token. The other user
                            // fields are the ones built above from the Google account.
                            user.setAuthToken(response.body().getAuthToken());
                            PrefrenceUtility.saveUser(LoginActivity.this, user);
                            // The token is read back from preferences, and the app moves on only
                            // when that read returns non-null. Otherwise the screen stays open
                            // with the dialog already hidden.
                            if (null != PrefrenceUtility.getUserAuthTokenData(LoginActivity.this)) {
                                LandingActivity.launch(LoginActivity.this);
                                ServerSyncService.startDeviceSync(LoginActivity.this);
                                finish();
                            }
                        } else {
                            Timber.i("Problem in creating user");
                            Snackbar.make(loginLayout, R.string.login_server_problem, Snackbar.LENGTH_LONG)
                                    .setAction("Try Again", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            sign_in_button(null);
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // A cancelled request was replaced or left behind, so it reports nothing.
                        if (call.isCanceled()) {
                            return;
                        }
                        Timber.e(t, "Problem in creating user");
                        Snackbar.make(loginLayout, R.string.login_server_problem, Snackbar.LENGTH_LONG)
                                .setAction("Try Again", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        sign_in_button(null);
                                    }
                                }).show();
                        // The progress dialog is hidden here, after the retry snackbar is shown. A
                        // cancelled call returned earlier without reaching this line.
                        hideProgressDialog();
                    }
                });
            } else {
                Snackbar.make(loginLayout, R.string.login_fallback_google, Snackbar.LENGTH_LONG)
                        .setAction("Try Again", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sign_in_button(null);
                            }
                        }).show();
                // Google Sign In failed, update UI appropriately
                Timber.i(result.getStatus().getStatusMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        // The pending user call is cancelled on both pause and stop when the screen is left.
        if (userCall != null && isFinishing()) {
            userCall.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // isFinishing is false when the screen is only paused or stopped, for example while
        // another screen is on top, so a pending call keeps running in that case.
        if (userCall != null && isFinishing()) {
            userCall.cancel();
        }
        super.onStop();

    }

    /**
     * Each call builds and shows a new indeterminate progress dialog and stores it, and
     * hideProgressDialog dismisses the stored one.
     */
    void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.login_progress_dialog)
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();
    }

    void hideProgressDialog() {
        // Safe to call before any dialog was shown or after it was closed, because only a dialog
        // that is currently showing is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
