package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.ui.activities.MainActivity;
import com.minotix.powerderivaapp.ui.activities.SliderIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The intro's two pages, and leaving it by start or skip. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest extends AppTestBase {

    @Test
    public void rightButtonJumpsToSettingsPageThenStartsApp() {
        SliderIntroActivity intro = Robolectric.buildActivity(SliderIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPagerSlider);
        Button right = intro.findViewById(R.id.rightButton);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Next", right.getText().toString());

        right.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Start", right.getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.leftButton).getVisibility());

        right.performClick();
        assertStartedMainWithSettingsConfirmed(intro);
    }

    @Test
    public void skipConfirmsSettingsAndStartsApp() {
        SliderIntroActivity intro = Robolectric.buildActivity(SliderIntroActivity.class).setup().get();

        intro.findViewById(R.id.leftButton).performClick();

        assertStartedMainWithSettingsConfirmed(intro);
    }

    @Test
    public void finishingAfterRecreationConfirmsTheSettingsPageShown() {
        ActivityController<SliderIntroActivity> controller = Robolectric.buildActivity(SliderIntroActivity.class).setup();
        ((Switch) controller.get().findViewById(R.id.switchNotifications)).setChecked(false);

        SliderIntroActivity intro = controller.recreate().get();
        intro.findViewById(R.id.leftButton).performClick();

        assertTrue(SharedPrefsManager.readBoolean(app, "completed_settings", false));
        assertFalse(SharedPrefsManager.readBoolean(app, "notificationsEnabled", true));
        assertTrue(intro.isFinishing());
    }

    private void assertStartedMainWithSettingsConfirmed(SliderIntroActivity intro) {
        assertTrue(SharedPrefsManager.readBoolean(app, "completed_settings", false));
        assertTrue(SharedPrefsManager.readBoolean(app, "notificationsEnabled", false));
        assertEquals("07:00", SharedPrefsManager.readString(app, "weekdayStartNotifications", null));
        assertEquals("21:00", SharedPrefsManager.readString(app, "weekendEndNotifications", null));
        // First confirmed settings with notifications on: the first data update is scheduled.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
