package com.minotix.powerderivaapp.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.minotix.powerderivaapp.app.App;
import com.minotix.powerderivaapp.notifications.receivers.DataUpdateReceiver;
import com.minotix.powerderivaapp.notifications.receivers.NotificationReceiver;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Every alarm uses set() with RTC_WAKEUP. A request code and target receiver pair holds one
 * pending alarm, which is replaced or cancelled as a unit.
 */
public class NotificationScheduler {

    public static final String TAG = "NotificationsLog";
    /**
     * Notification types double as request codes, so morning and evening alarms can be pending
     * together.
     */
    public static final int NOTIFICATION_MORNING = 3;
    public static final int NOTIFICATION_EVENING = 4;
    private static final int DATA_UPDATE_SCHEDULER = 1;
    /**
     * Hour of day (0–23) for the next-day update.
     */
    private static final int HOUR_TO_UPDATE_DATA = 4;


    /**
     * Sets the alarm to update the data at the time needed.
     * It sets the alarm following the rules:
     * -> If the data was updated, set for 4 AM of the next day
     * -> Otherwise, if it's during the 4 AM hour, retry in 10 minutes,
     *    else retry at the start of the next hour
     * The alarm is updated each time the task is completed.
     */
    public static void setAlarmToUpdateData(boolean setForNextDay) {
        Log.d(TAG, "Checking time for next data update...");
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent updateIntent = new Intent(App.getApp(), DataUpdateReceiver.class);
        // Same request code, intent and flag as the other data-update methods, so a new alarm
        // replaces the pending one and cancel finds it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), DATA_UPDATE_SCHEDULER, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d(TAG, "Next data update alarm set at " + getDateNextDataUpdate(setForNextDay));
        alarmMgr.set(AlarmManager.RTC_WAKEUP, getDateNextDataUpdate(setForNextDay).getTime(), pendingIntent);
    }

    public static void setFirstAlarmToUpdateData() {
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent updateIntent = new Intent(App.getApp(), DataUpdateReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), DATA_UPDATE_SCHEDULER, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d(TAG, "Next data update alarm set at " + new DateTime().plusMinutes(1));
        // The first update runs one minute from now, whatever the hour.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, new DateTime().plusMinutes(1).getMillis(), pendingIntent);
    }

    public static void cancelAlarmToUpdateData() {
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(App.getApp(), DataUpdateReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), DATA_UPDATE_SCHEDULER,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }

    /**
     * Calculate the date for the next data update
     */
    private static Date getDateNextDataUpdate(boolean setForNextDay) {
        // With setForNextDay at 22:15 on the 5th, the result is 04:00:00.000 on the 6th. Called at
        // 02:00, it still skips today's 04:00.
        Calendar now = Calendar.getInstance();

        if (setForNextDay) {
            now.add(Calendar.DAY_OF_MONTH, 1);
            now.set(Calendar.HOUR_OF_DAY, HOUR_TO_UPDATE_DATA);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
        } else {
            // Retries every 10 minutes during the update hour, with seconds zeroed: 04:37:12
            // becomes 04:47:00. 04:55 becomes 05:05, and hourly retries take over from there.
            if (now.get(Calendar.HOUR_OF_DAY) == HOUR_TO_UPDATE_DATA)
                now.add(Calendar.MINUTE, 10);
            else {
                // Adding rolls the day over: 23:37 becomes 00:00 of the next day.
                now.add(Calendar.HOUR_OF_DAY, 1);
                now.set(Calendar.MINUTE, 0);
            }
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
        }

        return now.getTime();
    }


    /**
     * Sets the alarm for which the notification will be shown
     *
     * @param typeNotification used to differentiate between notifications.
     *                         This value is sent by the intent and used as request code
     * @param time             time for which the alarm has to be set
     * @param price            not used
     */
    public static void setAlarmForNotification(int typeNotification, Date time, String price) {

        Log.d(TAG, "Setting Alarm for " + typeNotification + " at " + time);
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(App.getApp(), NotificationReceiver.class);

        notificationIntent.putExtra(NotificationReceiver.TYPE_NOTIFICATION, typeNotification);
        // FLAG_UPDATE_CURRENT replaces the extras of a pending alarm with the same type.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), typeNotification, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
    }


    /**
     * It cancels the specified alarm.
     */
    public static void cancelAlarmForMorningNotifications() {
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        // Cancelling matches the request code and receiver but ignores extras, so this bare intent
        // finds the alarm set with TYPE_NOTIFICATION.
        Intent intent = new Intent(App.getApp(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), NOTIFICATION_MORNING, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }

    public static void cancelAlarmForEveningNotifications() {
        AlarmManager alarmMgr = (AlarmManager) App.getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(App.getApp(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getApp(), NOTIFICATION_EVENING, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendingIntent);
    }

}
