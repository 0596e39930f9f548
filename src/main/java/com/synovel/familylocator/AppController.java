/*
 * Starts the app process: it begins server sync when a user token is stored, then sets up logging,
 * the shared REST client, crash reporting and analytics, arms or cancels the reporting alarm, and
 * starts GCM registration. RestClient builds one Retrofit API. Its TokenInterceptor attaches a
 * user or device bearer token chosen by each request's "type" header, and on any 401 reply it
 * stops monitoring and clears device state. GCM tokens reach the backend by two routes:
 * sendRegistrationIdToBackend when a token arrives, and registerTokenIfNeeded at startup. Both set
 * the same preference flag on success, so startup stops resending. Incoming GCM messages only
 * start MonitoringService.
 */
package com.synovel.familylocator;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bugsnag.android.Bugsnag;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.data.network.PrefrenceUtility;
import com.synovel.familylocator.data.network.RestApi;
import com.synovel.familylocator.data.network.model.DeviceGCMTokenModel;
import com.synovel.familylocator.data.network.model_gpstracker.ApiResponseModel;
import com.synovel.familylocator.receivers.ReportingAlarmManager;
import com.synovel.familylocator.services.MonitoringService;
import com.synovel.familylocator.services.ServerSyncService;
import com.synovel.familylocator.utils.AnalyticsTrackers;
import com.synovel.familylocator.utils.Connectivity;
import com.synovel.familylocator.utils.CrashReportingTree;

import eu.inloop.easygcm.EasyGcm;
import eu.inloop.easygcm.GcmListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Application entry point for the process; it also receives GCM callbacks through GcmListener,
 * with messages going to onMessage and tokens going to sendRegistrationIdToBackend.
 */
public class AppController extends Application implements GcmListener{

    @Override
    public void onCreate() {
        super.onCreate();

        // Sync starts only when a user token is stored.
        if(PrefrenceUtility.getUserAuthTokenData(getApplicationContext()) != null) {
            ServerSyncService.startSync(this);
        }

        // This DebugTree and the CrashReportingTree planted in initCrashReporting are both kept,
        // so every later Timber call reaches both trees.
        Timber.plant(new Timber.DebugTree());
        // This must run before registerTokenIfNeeded and before any GCM callback, because
        // getInstance throws IllegalStateException until it has run. initialize throws if called
        // a second time, so it runs once per process.
        RestClient.initialize(getApplicationContext());
        initCrashReporting();
        AnalyticsTrackers.initialize(getApplicationContext());
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        updateReportingAlarm();

        // EasyGcm is initialized before registerTokenIfNeeded, which asks it whether a
        // registration id exists and then reads that id.
        EasyGcm.init(this);
        registerTokenIfNeeded();
    }

    /**
     * Reports carry the stored user id and name, or fixed anonymous labels when either is missing.
     * The device summary from getDebugInfo is passed in Bugsnag's email slot of setUser.
     */
    void initCrashReporting() {
        Bugsnag.init(this);
        Bugsnag.setAppVersion("0.8.7");
        // Where the base-URL setting is given, crash reports go to that server too.
        if (System.getProperty(RestClient.BASE_URL_SETTING) != null) {
            Bugsnag.setEndpoint(System.getProperty(RestClient.BASE_URL_SETTING) + "/notify");
        }

        String userId = PrefrenceUtility.getUserId(getApplicationContext());
        String userName = PrefrenceUtility.getUserName(getApplicationContext());
        userId = (userId==null)? "AnonymousId" : userId;
        userName = (userName==null)? "Anonymous-user" : userName;
        Bugsnag.setUser(userId, getDebugInfo(), userName);

        Timber.plant(new CrashReportingTree());
    }

    /**
     * Builds a multi-line text of OS version, API level, device, model and product for the crash
     * user record. The version code line is fixed text and is not read from the package.
     */
    String getDebugInfo() {
        String debugInfo = "Debug-info:";
        debugInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
        debugInfo += "\n OS API Level: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")";
        debugInfo += "\n Device: " + android.os.Build.DEVICE;
        debugInfo += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
        debugInfo += "\n App Package com.synovel.familylocator Version Code 8";
        return debugInfo;
    }

    /**
     * The alarm runs only while a device token is stored; otherwise any earlier alarm is
     * cancelled, so each launch brings the alarm in line with the stored state.
     */
    private void updateReportingAlarm() {
        if (PrefrenceGPSTracker.getAuthTokenDataStatus(getApplicationContext())) {
            ReportingAlarmManager.setAlarm(getApplicationContext());
        } else {
            ReportingAlarmManager.cancelAlarm(getApplicationContext());
        }
    }
    
    /**
     * Holds one RestApi for the whole process; initialize creates it and getInstance hands it
     * out.
     */
    public static class RestClient {


        /**
         * Null until initialize runs; after that it is set once and never replaced.
         */
        private static RestApi restApi;

        /**
         * System property naming the REST base URL; runs and tests point it at the backend
         * replacement on this machine.
         */
        public static final String BASE_URL_SETTING = "familylocator.base_url";


        public static synchronized void initialize(Context applicationContext) {
            if (restApi != null) {
                throw new IllegalStateException("Extra call to initialize analytics trackers");
            }
            restApi = createApi(applicationContext);
        }

        public static RestApi getInstance() {
            if (restApi == null) {
                throw new IllegalStateException("Call initialize() before getInstance()");
            }
            return restApi;
        }


        /**
         * Both timeouts are 200 seconds. The base URL comes from BASE_URL_SETTING when that
         * property is set, else from the fixed default. Retrofit rejects a base URL whose path
         * does not end in "/", so a property value that has a path must end in "/".
         */
        private static RestApi createApi(Context applicationContext) {

            // Request customization: add request headers
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(200, TimeUnit.SECONDS)
                    .connectTimeout(200, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor(applicationContext))
                    .build();


            return new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_SETTING, "https://api.tracking-service.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build().create(RestApi.class);
        }


        /**
         * Adds bearer authentication to each request and reacts to 401 replies. It keeps the
         * context passed at construction for preference reads and cleanup.
         */
        static final class TokenInterceptor implements Interceptor {
            Context context;
            public TokenInterceptor(Context context) {
                this.context = context;
            }

            @Override public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response response = null;

                Request request = chain.request();
                // Requests without a "type" header pass through unchanged. With "user" and a
                // stored user token, or "device" with the device token status true, an
                // Authorization header carrying that token is set. Any other value, or a missing
                // token, also passes unchanged. The "type" header itself stays on the copied
                // request and is sent.
                if(request.header("type") == null){


                    response = chain.proceed(request);

                }

                else if(request.header("type").equals("user") && PrefrenceUtility.getUserAuthTokenData(context)!=null){

                    response = chain.proceed(request.newBuilder()
                            .header("Authorization", "Bearer " + PrefrenceUtility.getUserAuthTokenData(context))
                            .method(request.method(), request.body())
                            .build());


                }
                else if(request.header("type").equals("device") && PrefrenceGPSTracker.getAuthTokenDataStatus(context)){

                    response = chain.proceed(request.newBuilder()
                            .header("Authorization", "Bearer " + PrefrenceGPSTracker.getAuthTokenData(context))
                            .method(request.method(), request.body())
                            .build());
                }

                else{

                    response = chain.proceed(request);

                }
                // Any 401, whatever the type header, stops reporting: the alarm is cancelled,
                // MonitoringService is stopped, device preferences are cleared and every
                // location_updates row is deleted through the null selection. Failures in these
                // steps are logged and swallowed, and the 401 response is still returned to the
                // caller.
                if(response!=null && response.code()==401) {
                    //User not authenticated
                    try{
                        Timber.i("User is messing with the Auth", response.message());
                        ReportingAlarmManager.cancelAlarm(context);
                        context.stopService(new Intent(context,MonitoringService.class));
                        PrefrenceGPSTracker.clearAll(context);
                        context.getContentResolver().delete(ScheduleContract.LocationFeedData.locationUpdatesUri,null,null);
                        Timber.i("User is messing with the Auth",response.message());
                    }

                    catch (Exception e){
                        Timber.i("App is not authorized ", e);
                    }

                }
                return response;
            }
        }
    }

    /**
     * Every GCM message, whatever its sender or data, only starts MonitoringService. A failure to
     * start is logged, and the message is otherwise dropped.
     */
    @Override
    public void onMessage(String from, Bundle data) {
        try {
            startService(new Intent(this, MonitoringService.class));
        }

        catch (Exception e){
            Timber.e(e, "Problem in updating location");
        }
    }

    @Override
    public void sendRegistrationIdToBackend(final String token) {

        // The token is sent only when the device is online and a device token is stored; otherwise
        // it is not kept here. The next startup's registerTokenIfNeeded then sends EasyGcm's
        // stored id if the flag is still false. This path does not check the flag, so each new
        // token is sent.
        if(Connectivity.isConnected(this)) {

            if(PrefrenceGPSTracker.getAuthTokenDataStatus(this)){


                RestClient.getInstance().registerGcmToken(new DeviceGCMTokenModel(token,PrefrenceGPSTracker.getUserId(this)))
                        .enqueue(new Callback<ApiResponseModel>() {
                            @Override
                            public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {

                                // Only a successful reply sets the flag. An error reply or a
                                // failure leaves it as it was, so a later startup retries.
                                if(response.isSuccessful()) {

                                        PrefrenceGPSTracker.setGcmRegistrationValue(getApplicationContext(),true);
                                    }
                                    else {
                                            Timber.e(new Throwable("Not getting proper response from server"), ""+response.message());
                                    }

                                }


                            @Override
                            public void onFailure(Call<ApiResponseModel> call, Throwable t) {
                                Timber.e(t,"Problem in registering token to server");
                            }
                        });




            }
        }

    }

    /**
     * Sends the token only when the device is connected and registered, EasyGcm.isRegistered(this)
     * holds, and no token has yet been acknowledged.
     */
    private void registerTokenIfNeeded() {

        if(Connectivity.isConnected(this)) {

            if (PrefrenceGPSTracker.getAuthTokenDataStatus(this)) {
                if(EasyGcm.isRegistered(this)){
                    // The flag is set only by a successful reply here or in
                    // sendRegistrationIdToBackend, so a failed attempt is retried on the next
                    // process start.
                    if(!PrefrenceGPSTracker.getGcmRegistrationValue(this)){

                        RestClient.getInstance().registerGcmToken(new DeviceGCMTokenModel(EasyGcm.getRegistrationId(this),PrefrenceGPSTracker.getUserId(this)))
                                .enqueue(new Callback<ApiResponseModel>() {
                                    @Override
                                    public void onResponse(Call<ApiResponseModel> call, Response<ApiResponseModel> response) {

                                        if(response.isSuccessful()) {

                                            PrefrenceGPSTracker.setGcmRegistrationValue(getApplicationContext(),true);
                                        }
                                        else {
                                            Timber.e(new Throwable("Not getting proper response from server"), ""+response.message());
                                        }

                                    }


                                    @Override
                                    public void onFailure(Call<ApiResponseModel> call, Throwable t) {
                                        Timber.e(t,"Problem in registering token to server");
                                    }
                                });

                    }



                }


            }
        }

    }



}
