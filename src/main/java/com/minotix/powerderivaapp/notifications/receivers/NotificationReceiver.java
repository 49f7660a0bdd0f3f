/*
 * Shows the notification for a morning or evening alarm set by
 * NotificationScheduler.setAlarmForNotification, choosing the text from the type extra in the
 * intent.
 */
package com.minotix.powerderivaapp.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.minotix.powerderivaapp.R;
import com.minotix.powerderivaapp.notifications.NotificationBuilder;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Extra key written by NotificationScheduler.setAlarmForNotification and read in onReceive.
     */
    public static final String TYPE_NOTIFICATION = "type_not";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(NotificationScheduler.TAG, "Starting Notification Receiver");

        // A missing extra falls back to the morning type.
        int notificationType = intent.getIntExtra(TYPE_NOTIFICATION, NotificationScheduler.NOTIFICATION_MORNING);
        showNotification(context, notificationType);
    }

    /**
     * Sends the notification with the relative content and id
     */
    private void showNotification(Context context, int typeNotification) {
        // Any type other than NOTIFICATION_MORNING, NOTIFICATION_EVENING included, gets the
        // afternoon string.
        NotificationBuilder.displayNotification(context, context.getString
                (typeNotification == NotificationScheduler.NOTIFICATION_MORNING ? R.string.notification_morning : R
                        .string.notification_afternoon));
    }

}
