package com.minotix.powerderivaapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's host here: Robolectric stands in for the device. It launches the activity that the
 * manifest names as the launcher (App is created first, as the application), lets the app run,
 * follows every screen that it opens, taps the views whose ids are given as arguments, then prints
 * the screen it landed on and writes a PNG of that window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final String SCREENSHOT = "target/screen.png";

    public static void main(String[] args) {
        // The run below happens in Robolectric's own class loader: the taps go by a property.
        System.setProperty("start.taps", String.join(",", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Robolectric's framework clock starts near 1970; the device's reads the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        for (String id : System.getProperty("start.taps", "").split(",")) {
            if (!id.isEmpty()) {
                activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                activity = follow(activity);
            }
        }
        System.out.println("Landed on " + activity.getClass().getSimpleName());
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + SCREENSHOT);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        run();
        return activity;
    }

    /** Opens each screen that the shown one starts, until one starts no other. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = launch(next);
        }
        return activity;
    }

    /** Lets the app's delays pass and its background work (network, database) reach the screen. */
    private static void run() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
