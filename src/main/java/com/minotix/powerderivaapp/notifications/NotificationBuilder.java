/*
 * Posts a notification that opens SplashScreenActivity when tapped. It uses the app name as the
 * title, the given text as the body, and adds vibration, a red light and the default sound. Each
 * call gets an id built from the current day and time, so earlier notifications stay visible
 * instead of being replaced.
 */
package com.minotix.powerderivaapp.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.minotix.powerderivaapp.R;
import com.minotix.powerderivaapp.ui.activities.SplashScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helper-class collecting static methods for building notifications with their parameters.
 */
public class NotificationBuilder {


    public static void displayNotification(Context context, String description) {

        // Request code 0 and no flags, so every notification shares one PendingIntent that
        // launches the splash screen.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context,SplashScreenActivity.class), 0);

        // The vibration pattern alternates off and on, starting with a 1000 ms wait. The light
        // blinks red, 3000 ms on and 3000 ms off. Auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_small_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_large_notification))
                        .setVibrate(new long[]{1000,1000, 1000, 1000, 1000})
                        .setLights(Color.RED, 3000, 3000)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(description);

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.notify(createIDFromDate(), mBuilder.build());

        Log.d(NotificationScheduler.TAG, "Notification created");
    }

    /**
     * Creates the id for the notification using the date as number.
     * The user then will be able to show more notifications without
     * overwriting the already sent ones
     */
    public static int createIDFromDate() {
        Date now = new Date();
        // Example: the 25th at 14:03:07 gives 25140307, and the largest possible value, 31235959,
        // fits in an int. Two calls within the same second get the same id, so the later
        // notification replaces the earlier one.
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
    }
}
