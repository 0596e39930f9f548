package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Stand-in for the RxPermissions library (not served), handing on to Android's runtime
 * permissions: getInstance(activity).request(permissions) emits true at once when all are granted, else asks the
 * user through a headless fragment and emits whether the user granted them all.
 */
public final class RxPermissions {
    private final FragmentActivity activity;

    private RxPermissions(Activity activity) {
        // Throws ClassCastException unless the activity is a FragmentActivity, unlike the library,
        // which takes any Activity.
        this.activity = (FragmentActivity) activity;
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions(activity);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        // The prompt starts at this call, not on subscribe as in the library, so a subscriber that
        // joins after the answer sees only completion.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commit();
        return fragment.result;
    }

    public static final class RequestFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its caller: nobody waits for the answer.
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
