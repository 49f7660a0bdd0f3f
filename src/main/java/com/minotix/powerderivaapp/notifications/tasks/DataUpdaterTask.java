/*
 * Fetches the price list on a background thread through a new GraphDataRepository and hands it to
 * the caller on the main thread. The result is null when the fetch or storing fails, and it is
 * passed on unchanged.
 */
package com.minotix.powerderivaapp.notifications.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.notifications.BackgroundCheckCallback;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;
import com.minotix.powerderivaapp.repositories.GraphDataRepository;

import java.util.List;

public class DataUpdaterTask extends AsyncTask<String, String, List<PricePerHour>> {

    private Context context;

    private BackgroundCheckCallback caller;

    public DataUpdaterTask(BackgroundCheckCallback caller, Context context) {
        Log.d(NotificationScheduler.TAG,"Starting Async Task");
        this.context = context;
        this.caller = caller;
    }

    @Override
    protected void onPostExecute(List<PricePerHour> pricePerHourList) {
        Log.d(NotificationScheduler.TAG,"AsyncTask onPostExecute");
        super.onPostExecute(pricePerHourList);
        // caller is used without a null check, so it must be non-null; the list it receives may be
        // null.
        caller.callbackDataUpdated(pricePerHourList);
    }

    @Override
    protected List<PricePerHour> doInBackground(String... strings) {
        Log.d(NotificationScheduler.TAG,"AsyncTask in Background");
        GraphDataRepository graphDataRepository = new GraphDataRepository();
        return graphDataRepository.getSyncGraphData(context);
    }
}
