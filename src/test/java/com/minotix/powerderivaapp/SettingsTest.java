/*
 * Drives SettingsActivity under Robolectric: reaching it from the main screen's menu, the white
 * overlay that the notifications switch shows or hides, the SharedPrefsManager keys and
 * AlarmManager alarms that the save button leaves, leaving through Home without saving, and how
 * picked times keep a start no later than its end. Every test starts with completed_settings set,
 * and alarms are read through Robolectric's shadow of the system AlarmManager. The helpers open a
 * time field's picker by clicking the field, then confirm a time with the positive button and idle
 * the main looper.
 */
package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;
import com.minotix.powerderivaapp.ui.activities.MainActivity;
import com.minotix.powerderivaapp.ui.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

/** The settings screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    private SettingsActivity settings;
    private ShadowAlarmManager alarms;

    @Before
    public void settingsCompleted() {
        // Runs before each test; StartTest shows this flag sending the splash to the main screen
        // instead of the intro.
        SharedPrefsManager.writeBoolean(app, "completed_settings", true);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savingWithNotificationsTurnedOnStoresAndSchedulesFirstUpdate() {
        // Stored as off, so the screen opens with the overlay shown.
        SharedPrefsManager.writeBoolean(app, "notificationsEnabled", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.settings);
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        View overlay = settings.findViewById(R.id.whiteOverlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        ((Switch) settings.findViewById(R.id.switchNotifications)).setChecked(true);
        // The overlay does not change at once; advancing the main looper 400 ms lets the change
        // finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, overlay.getVisibility());

        TimePickerDialog picker = openPicker(R.id.textViewStartWeekday);
        assertTrue(shadowOf(picker).getIs24HourView());
        // The weekday start picker opens in 24-hour mode on hour 7, and is then moved to 06:30.
        assertEquals(7, shadowOf(picker).getHourOfDay());
        pick(picker, 6, 30);
        // Taken before the click, so the measured alarm delay is never shorter than the real one.
        long before = System.currentTimeMillis();
        settings.findViewById(R.id.saveFAB).performClick();

        assertTrue(SharedPrefsManager.readBoolean(app, "notificationsEnabled", false));
        assertEquals("06:30", SharedPrefsManager.readString(app, "weekdayStartNotifications", null));
        // Fields that were not picked are saved with the values the screen showed: 21:00 for both
        // ends and 07:00 for weekend start.
        assertEquals("21:00", SharedPrefsManager.readString(app, "weekdayEndtNotifications", null));
        assertEquals("07:00", SharedPrefsManager.readString(app, "weekendStartNotifications", null));
        assertEquals("21:00", SharedPrefsManager.readString(app, "weekendEndNotifications", null));
        // Exactly one alarm is set, due 60 000 up to 65 000 ms after the time taken before the
        // click, the extra 5 s allowing for the test's own running time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long firstUpdate = alarms.peekNextScheduledAlarm().getTriggerAtMs() - before;
        assertTrue(firstUpdate >= 60_000 && firstUpdate < 65_000);
        // Saving also closes the screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savingWithNotificationsTurnedOffCancelsAllAlarms() {
        // Three alarms are set beforehand, a data update and the morning and evening
        // notifications, so the save must cancel every one of them.
        NotificationScheduler.setFirstAlarmToUpdateData();
        NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_MORNING, new Date(), "5");
        NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_EVENING, new Date(), "5");
        assertEquals(3, alarms.getScheduledAlarms().size());
        // No notificationsEnabled value is stored here and the overlay starts hidden, so the
        // screen treats a missing value as on.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View overlay = settings.findViewById(R.id.whiteOverlay);
        assertEquals(View.GONE, overlay.getVisibility());

        ((Switch) settings.findViewById(R.id.switchNotifications)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay must be fully opaque once the 400 ms have passed.
        assertEquals(1f, overlay.getAlpha(), 0f);
        Rect shown = new Rect();
        // With the overlay shown, the language spinner must still report a non-empty visible area.
        assertTrue(settings.findViewById(R.id.spinnerLanguage).getGlobalVisibleRect(shown));
        assertFalse(shown.isEmpty());
        settings.findViewById(R.id.saveFAB).performClick();

        assertFalse(SharedPrefsManager.readBoolean(app, "notificationsEnabled", true));
        // Turning notifications off and saving removes all three alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void homeLeavesWithoutSaving() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.switchNotifications)).setChecked(false);
        // Both the switch and a picked time change before leaving, so the checks below show that
        // neither was written.
        pick(openPicker(R.id.textViewStartWeekend), 9, 0);

        // android.R.id.home is the action bar's up button.
        shadowOf(settings).clickMenuItem(android.R.id.home);

        assertTrue(settings.isFinishing());
        assertTrue(SharedPrefsManager.readBoolean(app, "notificationsEnabled", true));
        // A sentinel default tells a missing key apart from any stored time.
        assertEquals("absent", SharedPrefsManager.readString(app, "weekendStartNotifications", "absent"));
    }

    @Test
    public void pickedTimesKeepStartNotAfterEnd() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // A start is held to its end: 22:15 lies after the 21:00 weekday end and becomes 21:00.
        pick(openPicker(R.id.textViewStartWeekday), 22, 15);
        assertEquals("21:00", text(R.id.textViewStartWeekday));
        // 21:30 is also after the end and is cut to 21:00, not left as picked.
        pick(openPicker(R.id.textViewStartWeekday), 21, 30);
        assertEquals("21:00", text(R.id.textViewStartWeekday));
        // An end is held to its start: 06:45 lies before the 07:00 weekend start and becomes
        // 07:00, while 07:20 is kept.
        pick(openPicker(R.id.textViewEndWeekend), 6, 45);
        assertEquals("07:00", text(R.id.textViewEndWeekend));
        pick(openPicker(R.id.textViewEndWeekend), 7, 20);
        assertEquals("07:20", text(R.id.textViewEndWeekend));
        // With the weekend end now 07:20, a start of 06:10 lies before it and stays as picked.
        pick(openPicker(R.id.textViewStartWeekend), 6, 10);
        assertEquals("06:10", text(R.id.textViewStartWeekend));
    }

    private TimePickerDialog openPicker(int field) {
        settings.findViewById(field).performClick();
        // The click has just shown this picker, so it is the latest dialog.
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(TimePickerDialog picker, int hour, int minute) {
        // updateTime only moves the picker's wheels; the positive button hands the time to the
        // dialog's listener, and idling runs whatever that listener posts.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
