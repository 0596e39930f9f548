package eu.inloop.easygcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the easygcm push library: a(context) registers the device once, keeping a new
 * token and handing it to the Application's GcmListener (as GCM does, after the call returns);
 * b(context) tells whether a token is held and c(context) gives it. deliverMessage is the way a
 * pushed message reaches the listener, which the GCM server would otherwise do.
 */
public final class EasyGcm {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easygcm", Context.MODE_PRIVATE);
    }

    public static void a(final Context context) {
        if (b(context)) {
            return;
        }
        final String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prefs(context).edit().putString("token", token).apply();
                ((GcmListener) context.getApplicationContext()).a(token);
            }
        });
    }

    public static boolean b(Context context) {
        return c(context) != null;
    }

    public static String c(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void deliverMessage(Context context, String from, android.os.Bundle data) {
        ((GcmListener) context.getApplicationContext()).a(from, data);
    }
}
