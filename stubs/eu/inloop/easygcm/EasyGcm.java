package eu.inloop.easygcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the easygcm push library: init(context) registers the device once, keeping a new
 * token and handing it to the Application's GcmListener (as GCM does, after the call returns);
 * isRegistered(context) tells whether a token is held and getRegistrationId(context) gives it. deliverMessage is the way a
 * pushed message reaches the listener, which the GCM server would otherwise do.
 */
public final class EasyGcm {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easygcm", Context.MODE_PRIVATE);
    }

    public static void init(final Context context) {
        if (isRegistered(context)) {
            return;
        }
        // This is a random UUID rather than a token the GCM server knows, so no push sent to it
        // can arrive.
        final String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prefs(context).edit().putString("token", token).apply();
                ((GcmListener) context.getApplicationContext()).sendRegistrationIdToBackend(token);
            }
        });
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context) != null;
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void deliverMessage(Context context, String from, android.os.Bundle data) {
        ((GcmListener) context.getApplicationContext()).onMessage(from, data);
    }
}
