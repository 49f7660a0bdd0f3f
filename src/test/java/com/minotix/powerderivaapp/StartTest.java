/*
 * Checks the launcher path: the package's launch intent targets SplashScreenActivity, which runs
 * full screen. After one second of main looper time the splash starts SliderIntroActivity and
 * finishes when completed_settings is unset, or starts MainActivity once that flag is true. Time
 * moves only when the test advances the looper, so the delay is checked on both sides of the
 * second.
 */
package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.ui.activities.MainActivity;
import com.minotix.powerderivaapp.ui.activities.SliderIntroActivity;
import com.minotix.powerderivaapp.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher's splash opens the intro on a first run, the main screen afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstStartWaitsOneSecondThenOpensIntro() {
        // Resolved from the app's own manifest, so this also checks which activity is the
        // launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At 900 ms nothing has started; the further 100 ms, reaching one second, starts the
        // intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SliderIntroActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void completedSettingsOpenMainScreen() {
        // With this flag set, the same one-second wait leads to the main screen.
        SharedPrefsManager.writeBoolean(app, "completed_settings", true);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
