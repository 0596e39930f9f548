/*
 * Boots the launcher activity and follows its hand-offs. Each activity is built and set up, and
 * the main looper is drained; if the activity has finished, the intent it started becomes the next
 * screen. The window of the last activity reached is drawn into a bitmap and written as a PNG,
 * then the backend URL and the file path are printed.
 */
package com.synovel.familylocator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): with the backend replacement running, boots the Application from the
 * manifest, starts the manifest's launcher activity as Android does, follows the activities it
 * hands on to, and writes a PNG of the screen shown to the path in -Dstart.png. Not part of the
 * test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            // An activity that stays open ends the chain, and so does one that finished without
            // starting another; in both cases it becomes the screen that is drawn.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Falls back to target/start.png when no path is given.
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started on " + System.getProperty(AppController.RestClient.BASE_URL_SETTING) + "; screen: " + png);
    }
}
