package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Spinner;

import com.minotix.powerderivaapp.app.App;
import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.ui.activities.InfoActivity;
import com.minotix.powerderivaapp.ui.activities.SettingsActivity;
import com.minotix.powerderivaapp.ui.activities.SliderIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The language spinner in the settings, and the stored language applied at start. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTestBase {

    @Test
    public void choosingFinnishStoresItAndRestartsScreenInFinnish() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner languages = settings.findViewById(R.id.spinnerLanguage);
        assertEquals(2, languages.getCount());
        assertEquals("English", languages.getSelectedItem().toString());
        assertEquals("Save", ((Button) settings.findViewById(R.id.saveFAB)).getText().toString());

        long now = SystemClock.uptimeMillis();
        languages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        languages.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("fi", SharedPrefsManager.readString(app, "lang_app", null));
        assertTrue(settings.isFinishing());
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Tallenna", ((Button) restarted.findViewById(R.id.saveFAB)).getText().toString());
        assertEquals("Suomi", ((Spinner) restarted.findViewById(R.id.spinnerLanguage)).getSelectedItem().toString());
    }

    @Test
    public void storedLanguageIsAppliedAtStart() {
        SharedPrefsManager.writeString(app, "lang_app", "fi");

        ((App) app).onCreate();

        assertEquals("Sähkön tuntihinnat", app.getString(R.string.app_name));
        SliderIntroActivity intro = Robolectric.buildActivity(SliderIntroActivity.class).setup().get();
        assertEquals("Seuraava", ((Button) intro.findViewById(R.id.rightButton)).getText().toString());
    }

    @Test
    public void screenIsRecreatedOnResumeAfterLanguageChange() {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity before = controller.get();
        controller.pause();

        SharedPrefsManager.writeString(app, "lang_app", "fi");
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, controller.get());
    }
}
