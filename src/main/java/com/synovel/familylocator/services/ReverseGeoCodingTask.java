/*
 * Subclasses supply onAddressResolved and then call execute once per lookup. Each call starts a
 * new plain thread that asks Geocoder for at most one address and posts the text back through a
 * main-looper Handler, so the callback never runs on the worker thread.
 */
package com.synovel.familylocator.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Looks up the address of a point with Android's Geocoder off the main thread, and hands it to
 * onAddressResolved on the main thread: the address lines joined by ", ", or null when none is
 * found.
 */
public abstract class ReverseGeoCodingTask {
    private final Context context;
    private final LatLng latLng;

    public ReverseGeoCodingTask(Context context, LatLng latLng) {
        // Holding only the application context keeps a running lookup from referencing the
        // activity or service that created it.
        this.context = context.getApplicationContext();
        this.latLng = latLng;
    }

    public abstract void onAddressResolved(String address);

    public void execute() {
        // The Handler is bound to the main looper regardless of the calling thread, so execute may
        // be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String address = resolve();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAddressResolved(address);
                    }
                });
            }
        }).start();
    }

    private String resolve() {
        try {
            // getFromLocation blocks on network I/O, which is why it runs on the worker thread; an
            // IllegalArgumentException comes from coordinates outside their valid ranges.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            // getMaxAddressLineIndex is inclusive, hence <=; for lines "A" and "B" the result is
            // "A, B", and with no lines (index -1) it is an empty string, not null.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException | IllegalArgumentException e) {
            Timber.i("No address for %s", e.getMessage());
            return null;
        }
    }
}
