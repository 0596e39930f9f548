package com.synovel.familylocator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.ui.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest extends AppTest {
    void shot(Activity a, String name) throws Exception {
        idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        signIn("shot");
        registerPhone("Pixel", true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        for (int i = 0; i < 3; i++) {
            ContentValues v = new ContentValues();
            v.put("device_id", "DEV" + i); v.put("device_name", "phone " + i); v.put("device_mode", i == 2 ? "off" : "fused");
            v.put("device_latitude", "12." + i); v.put("device_longitude", "77.2"); v.put("device_full_address", "MG Road " + i);
            v.put("device_updated_time", String.valueOf(System.currentTimeMillis() / 1000 - 600)); v.put("device_reverse_geo_status", "1");
            app().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, v);
        }
        shot(Robolectric.buildActivity(LandingActivity.class).setup().get(), "landing");
        shot(Robolectric.buildActivity(LoginActivity.class).setup().get(), "login");
        shot(Robolectric.buildActivity(DeviceRegistrationActivity.class).setup().get(), "registration");
        shot(Robolectric.buildActivity(HelpActivity.class).setup().get(), "help");
        shot(Robolectric.buildActivity(DeviceCurrentLocationActivity.class, new android.content.Intent().putExtra("device_id", "DEV1")).setup().get(), "current");
        shot(Robolectric.buildActivity(AddDeviceActivity.class).setup().get(), "adddevice");
        shot(Robolectric.buildActivity(ConnectDevicesActivity.class).setup().get(), "connect");
    }
}
