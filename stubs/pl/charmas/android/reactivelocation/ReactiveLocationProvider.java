package pl.charmas.android.reactivelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for the ReactiveLocationProvider library (not served), handing on to Android's
 * LocationManager: checkLocationSettings tells whether any location provider is on (else the
 * resolution opens the location settings screen), getUpdatedLocation emits each new update from
 * the enabled providers until unsubscribed, and no stored fix.
 */
public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The request is ignored: any enabled GPS or network provider counts as success, unlike the
     * library, where Play services checks what the request asks for.
     */
    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = locationManager();
        Status status;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, "Location is on", null);
        } else {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings);
        }
        return Observable.just(new LocationSettingsResult(status));
    }

    public Observable<Location> getUpdatedLocation(final LocationRequest request) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager manager = locationManager();
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                    }
                };
                try {
                    for (String provider : manager.getProviders(true)) {
                        if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                            continue;
                        }
                        // Only the interval and smallest displacement are used, and priority,
                        // fastest interval and update count are ignored, so the stream never
                        // completes by itself.
                        manager.requestLocationUpdates(provider, request.getInterval(),
                                request.getSmallestDisplacement(), listener, Looper.getMainLooper());
                    }
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            manager.removeUpdates(listener);
                        }
                    }));
                } catch (SecurityException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
