package com.minotix.powerderivaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.notifications.BackgroundCheckCallback;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;
import com.minotix.powerderivaapp.notifications.receivers.DataUpdateReceiver;
import com.minotix.powerderivaapp.notifications.tasks.CalculateNotificationsTask;
import com.minotix.powerderivaapp.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The background data update, the day's notification alarms and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTestBase {

    private static final int UPDATE = 1;
    private static final int MORNING_PEAK_EARLY = 10;

    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void updateStoresTodayAndSetsAlarmsForPeaksAheadInsideTodaysWindow() throws Exception {
        int afternoonPeak = hoursToday() - 1;
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK_EARLY, 12.0, afternoonPeak, 15.0));
        setWindows("08:00", "23:30", "12:00", "13:00");

        fireDataUpdateAlarm();

        assertEquals(LocalDate.now(HELSINKI).toString(), SharedPrefsManager.readString(app, "last_update_date", ""));
        Map<Integer, Long> set = alarmsByRequestCode();
        assertAlarm(set, NotificationScheduler.NOTIFICATION_MORNING, hourToday(MORNING_PEAK_EARLY));
        assertAlarm(set, NotificationScheduler.NOTIFICATION_EVENING, hourToday(afternoonPeak));
    }

    @Test
    public void peaksOnTheWindowsBoundsGetNoAlarm() throws Exception {
        int afternoonPeak = hoursToday() - 1;
        startBackend(pricesWithPeaks(4.0, MORNING_PEAK_EARLY, 12.0, afternoonPeak, 15.0));
        setWindows(format(hourToday(MORNING_PEAK_EARLY), "HH:mm"), format(hourToday(afternoonPeak), "HH:mm"),
                "00:00", "23:59");

        fireDataUpdateAlarm();

        Map<Integer, Long> set = alarmsByRequestCode();
        assertFalse(set.containsKey(NotificationScheduler.NOTIFICATION_MORNING));
        assertFalse(set.containsKey(NotificationScheduler.NOTIFICATION_EVENING));
    }

    @Test
    public void updateWithServerDownSetsRetry() throws Exception {
        ZonedDateTime before = ZonedDateTime.now(HELSINKI);
        NotificationScheduler.setFirstAlarmToUpdateData();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitUntil(() -> alarmsByRequestCode().containsKey(UPDATE));

        long retry = alarmsByRequestCode().get(UPDATE);
        ZonedDateTime after = ZonedDateTime.now(HELSINKI);
        assertTrue(retry == retryAfter(before) || retry == retryAfter(after));
        assertFalse(alarmsByRequestCode().containsKey(NotificationScheduler.NOTIFICATION_MORNING));
    }

    /** The receiver hands on any list that the update returns, an empty one too. */
    @Test
    public void emptyPriceListEndsTheNotificationsTaskWithoutAlarms() {
        boolean[] ended = new boolean[1];
        new CalculateNotificationsTask(new BackgroundCheckCallback() {
            @Override
            public void callbackDataUpdated(List<PricePerHour> data) {
            }

            @Override
            public void callbackAlarmsSetForTheDay() {
                ended[0] = true;
            }
        }, app, Collections.emptyList()).execute();

        waitUntil(() -> ended[0]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationAlarmsPostTheirNotificationWhichOpensTheApp() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_MORNING, new Date(), "5");
        NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_EVENING, new Date(), "5");

        String[] texts = new String[2];
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            int type = shadowOf(alarm.operation).getRequestCode();
            manager.cancelAll();
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, shadowOf(manager).size());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Hourly Electricity Prices", notification.extras.getString(Notification.EXTRA_TITLE));
            texts[type - NotificationScheduler.NOTIFICATION_MORNING] =
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            assertEquals(R.drawable.ic_small_notification, notification.getSmallIcon().getResId());

            notification.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SplashScreenActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(app.getString(R.string.notification_morning), texts[0]);
        assertEquals(app.getString(R.string.notification_afternoon), texts[1]);
    }

    /** As the settings schedule it, then fired: its broadcast goes to the manifest's receiver. */
    private void fireDataUpdateAlarm() {
        NotificationScheduler.setFirstAlarmToUpdateData();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(DataUpdateReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long nextDay = LocalDate.now(HELSINKI).plusDays(1).atTime(4, 0).atZone(HELSINKI).toInstant().toEpochMilli();

        alarms.fireAlarm(alarm);
        waitUntil(() -> Long.valueOf(nextDay).equals(alarmsByRequestCode().get(UPDATE)));
        settle();
    }

    /** Today's window gets the first two, the other kind of day the last two. */
    private void setWindows(String todayStart, String todayEnd, String otherStart, String otherEnd) {
        DayOfWeek day = LocalDate.now(HELSINKI).getDayOfWeek();
        boolean weekend = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        SharedPrefsManager.writeString(app, "weekdayStartNotifications", weekend ? otherStart : todayStart);
        SharedPrefsManager.writeString(app, "weekdayEndtNotifications", weekend ? otherEnd : todayEnd);
        SharedPrefsManager.writeString(app, "weekendStartNotifications", weekend ? todayStart : otherStart);
        SharedPrefsManager.writeString(app, "weekendEndNotifications", weekend ? todayEnd : otherEnd);
    }

    /** A peak gets its alarm at its hour exactly when that hour is still ahead. */
    private static void assertAlarm(Map<Integer, Long> set, int type, ZonedDateTime peak) {
        if (peak.isAfter(ZonedDateTime.now(HELSINKI))) {
            assertEquals(Long.valueOf(peak.toInstant().toEpochMilli()), set.get(type));
        } else {
            assertFalse(set.containsKey(type));
        }
    }

    private static long retryAfter(ZonedDateTime time) {
        ZonedDateTime retry = time.getHour() == 4 ? time.plusMinutes(10) : time.plusHours(1).withMinute(0);
        return retry.withSecond(0).withNano(0).toInstant().toEpochMilli();
    }

    private Map<Integer, Long> alarmsByRequestCode() {
        Map<Integer, Long> set = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            set.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs());
        }
        return set;
    }
}
