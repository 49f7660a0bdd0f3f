/*
 * Runs when the data-update alarm fires. It keeps the broadcast alive, starts DataUpdaterTask with
 * itself as the callback, and schedules the next update in callbackDataUpdated. When data arrives
 * it then runs CalculateNotificationsTask and waits for callbackAlarmsSetForTheDay.
 * pendingResult.finish() is called either in the null branch or in that second callback.
 */
package com.minotix.powerderivaapp.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.notifications.BackgroundCheckCallback;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;
import com.minotix.powerderivaapp.notifications.tasks.CalculateNotificationsTask;
import com.minotix.powerderivaapp.notifications.tasks.DataUpdaterTask;

import java.util.List;

public class DataUpdateReceiver extends BroadcastReceiver implements BackgroundCheckCallback {

    private Context context;

    private PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored for callbackDataUpdated, which needs it to start the second task.
        this.context = context;

        Log.d(NotificationScheduler.TAG, "Starting Update Receiver");
        // The broadcast stays open until the next update and the day's alarms are set.
        pendingResult = goAsync();

        DataUpdaterTask task = new DataUpdaterTask(this, context);
        task.execute();

    }

    @Override
    public void callbackDataUpdated(List<PricePerHour> data) {
        boolean dataUpdated = data != null;
        // true sets the next update for 4 AM tomorrow; false retries within the hour.
        NotificationScheduler.setAlarmToUpdateData(dataUpdated);
        if (dataUpdated) {
            CalculateNotificationsTask task = new CalculateNotificationsTask(this, context,
                    data);
            task.execute();
        } else {
            // No second task runs, so the broadcast must be released here.
            pendingResult.finish();
        }
        Log.d(NotificationScheduler.TAG, "Data update completed " + dataUpdated);
    }

    @Override
    public void callbackAlarmsSetForTheDay() {
        pendingResult.finish();
    }
}
