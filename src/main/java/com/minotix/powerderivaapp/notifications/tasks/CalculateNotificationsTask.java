/*
 * Runs as an AsyncTask: doInBackground passes the stored price list to
 * setTimeForNotificationsOfTheDay, where getMaxValues reduces it to a map of four strings keyed by
 * the public constants. The morning and evening setters then each read today's notification window
 * from shared preferences. They turn their peak hour into a time today and ask
 * NotificationScheduler for an alarm if it fits. onPostExecute then tells the caller on the main
 * thread, whether or not any alarm was set.
 */
package com.minotix.powerderivaapp.notifications.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.minotix.powerderivaapp.common.Constants;
import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.notifications.BackgroundCheckCallback;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Picks the highest-priced hour in each half of the price list and schedules one notification for
 * each. A notification is set only if its hour is still ahead and inside the user's notification
 * window. The list must be non-null; an empty one has no peaks and sets no notification.
 */
public class CalculateNotificationsTask extends AsyncTask<String, String, Void> {

    /**
     * Keys of the map built by getMaxValues; hour values are HH:mm text and price values are
     * two-decimal text.
     */
    public static final String MORNING_HIGHEST_HOUR = "morning_high_hour";
    public static final String MORNING_HIGHEST_PRICE = "morning_high_price";
    public static final String AFTERNOON_HIGHEST_HOUR = "afternoon_high_hour";
    public static final String AFTERNOON_HIGHEST_PRICE = "afternoon_high_price";

    /**
     * getMaxValues sets this to Helsinki time before use, so a UTC hour comes out as the
     * wall-clock hour there, for example 10:00Z as 12:00 while Helsinki is at UTC+2.
     */
    SimpleDateFormat toFormat = new SimpleDateFormat("HH:mm");

    /**
     * The Z is matched as a literal character, so getMaxValues must set this formatter to UTC for
     * the parsed instant to be right.
     */
    SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private List<PricePerHour> pricePerHourList;

    private Context context;

    private BackgroundCheckCallback caller;

    /**
     * Only stores its arguments; the list is kept by reference and read later on the background
     * thread.
     */
    public CalculateNotificationsTask(BackgroundCheckCallback caller, Context context , List<PricePerHour> pricePerHourList) {
        Log.d(NotificationScheduler.TAG,"Starting Notifications Async Task");
        this.pricePerHourList = pricePerHourList;
        this.context = context;
        this.caller = caller;
    }

    /**
     * Runs on the main thread after doInBackground, also when the list was empty or no alarm fit;
     * a null caller is skipped.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        Log.d(NotificationScheduler.TAG,"Notifications AsyncTask onPostExecute");
        super.onPostExecute(aVoid);
        if(caller != null){
            caller.callbackAlarmsSetForTheDay();
        }
    }

    /**
     * The string parameters are ignored; all input comes from the constructor.
     */
    @Override
    protected Void doInBackground(String... strings) {
        Log.d(NotificationScheduler.TAG,"Notifications AsyncTask in Background");
        setTimeForNotificationsOfTheDay();

        return null;
    }

    private void setTimeForNotificationsOfTheDay(){

        // Returning here keeps getMaxValues from calling get(0) on an empty list.
        if (pricePerHourList.isEmpty()) {
            return;
        }
        HashMap<String, String> maxValuesMap = getMaxValues(pricePerHourList);

        // The two setters decide independently, so either alarm may be set while the other is
        // skipped.
        setMorningAlarmIfPossible(maxValuesMap);
        setEveningAlarmIfPossible(maxValuesMap);
    }

    private void setMorningAlarmIfPossible(HashMap<String, String> maxValuesMap) {

        DateTime currentTime = new DateTime();

        // The weekend test uses the device's default time zone; Saturday and Sunday read the
        // weekend keys, other days the weekday keys, with the same defaults for both.
        Calendar dateOfToday = Calendar.getInstance();
        dateOfToday.setTime(new Date());
        String startTime, endTime;
        //If its weekend
        if (dateOfToday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY  || dateOfToday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            startTime = SharedPrefsManager.readString(context,Constants.WEEKEND_START_NOTIFICATIONS,Constants.START_DEFAULT_HOUR);
            endTime = SharedPrefsManager.readString(context,Constants.WEEKEND_END_NOTIFICATIONS,Constants.END_DEFAULT_HOUR);

        } else {
            startTime = SharedPrefsManager.readString(context,Constants.WEEKDAY_START_NOTIFICATIONS,Constants.START_DEFAULT_HOUR);
            endTime = SharedPrefsManager.readString(context,Constants.WEEKDAY_END_NOTIFICATIONS,Constants.END_DEFAULT_HOUR);
        }

        // The window bounds and the peak hour are all placed on today's date, so only times of day
        // are compared; a peak taken from another day's list still lands on today.
        DateTime startNotificationsAt = Constants.jodaHourMinuteFormat.parseLocalTime(startTime).toDateTimeToday();
        DateTime endNotificationsAt = Constants.jodaHourMinuteFormat.parseLocalTime(endTime).toDateTimeToday();

        DateTime morningTime = Constants.jodaHourMinuteFormat.parseLocalTime(maxValuesMap.get(MORNING_HIGHEST_HOUR)).toDateTimeToday();
        Log.d(NotificationScheduler.TAG,"Alarm of morning for " + maxValuesMap.get(MORNING_HIGHEST_HOUR));
        Log.d(NotificationScheduler.TAG,"Times: Current " + currentTime + " start " + startNotificationsAt + " end " + endNotificationsAt);

        // All three tests are strict: with a window of 08:00 to 22:00, a peak at exactly 08:00 or
        // 22:00 is skipped, as is any peak no later than now.
        if(morningTime.isAfter(currentTime) && morningTime.isAfter(startNotificationsAt) && morningTime.isBefore(endNotificationsAt)){
            Log.d(NotificationScheduler.TAG,"Alarm morning is set");
            NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_MORNING,morningTime.toDate(),maxValuesMap.get(MORNING_HIGHEST_PRICE));
        } else {
            // The three booleans are joined without separators, for example truefalsetrue when
            // only the start bound failed.
            Log.d(NotificationScheduler.TAG,"Alarm of morning not possible " +  morningTime.isAfter(currentTime) + morningTime.isAfter(startNotificationsAt) + morningTime.isBefore(endNotificationsAt));
        }

    }

    /**
     * Same steps as the morning setter, using the second-half peak and the evening notification
     * type.
     */
    private void setEveningAlarmIfPossible(HashMap<String, String> maxValuesMap) {

        DateTime currentTime = new DateTime();

        Calendar dateOfToday = Calendar.getInstance();
        dateOfToday.setTime(new Date());
        String startTime, endTime;

        //If its weekend
        if (dateOfToday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY  || dateOfToday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            startTime = SharedPrefsManager.readString(context,Constants.WEEKEND_START_NOTIFICATIONS,Constants.START_DEFAULT_HOUR);
            endTime = SharedPrefsManager.readString(context,Constants.WEEKEND_END_NOTIFICATIONS,Constants.END_DEFAULT_HOUR);

        } else {
            startTime = SharedPrefsManager.readString(context,Constants.WEEKDAY_START_NOTIFICATIONS,Constants.START_DEFAULT_HOUR);
            endTime = SharedPrefsManager.readString(context,Constants.WEEKDAY_END_NOTIFICATIONS,Constants.END_DEFAULT_HOUR);
        }

        DateTime startNotificationsAt = Constants.jodaHourMinuteFormat.parseLocalTime(startTime).toDateTimeToday();
        DateTime endNotificationsAt = Constants.jodaHourMinuteFormat.parseLocalTime(endTime).toDateTimeToday();

        DateTime afternoonTime = Constants.jodaHourMinuteFormat.parseLocalTime(maxValuesMap.get(AFTERNOON_HIGHEST_HOUR)).toDateTimeToday();
        Log.d(NotificationScheduler.TAG,"Alarm of afternoon for " + maxValuesMap.get(AFTERNOON_HIGHEST_HOUR));
        Log.d(NotificationScheduler.TAG,"Times: Current " + currentTime + " start " + startNotificationsAt + " end " + endNotificationsAt);

        if(afternoonTime.isAfter(currentTime) && afternoonTime.isAfter(startNotificationsAt) && afternoonTime.isBefore(endNotificationsAt)){
            Log.d(NotificationScheduler.TAG,"Alarm afternoon is set");
            NotificationScheduler.setAlarmForNotification(NotificationScheduler.NOTIFICATION_EVENING,afternoonTime.toDate(),maxValuesMap.get(AFTERNOON_HIGHEST_PRICE));
        } else {
            Log.d(NotificationScheduler.TAG,"Alarm of afternoon not possible " +  afternoonTime.isAfter(currentTime) + afternoonTime.isAfter(startNotificationsAt) + afternoonTime.isBefore(endNotificationsAt));
        }
    }


    /**
     * Splits the list at size/2 by integer division, so 24 entries give indexes 0 to 11 and 12 to
     * 23, and 25 entries give 0 to 11 and 12 to 24. Each half keeps the first entry whose price
     * with VAT is strictly above every earlier one, so on a tie the earliest hour wins.
     */
    private HashMap<String,String> getMaxValues(List<PricePerHour> graphData){
        HashMap<String,String> maxValuesMap = new HashMap<>();

        // Starting at 0 means a first half with no price above 0 keeps index 0; with a single
        // entry the first loop never runs and both halves pick that entry.
        float highestValue = 0;
        int highestIndex = 0;
        // If a parse below fails, date keeps the value it already had: the current time for the
        // morning, and whatever the morning step left for the afternoon.
        Date date = new Date();

        // The zones are set before any parse or format; otherwise both formatters would use the
        // device's default zone.
        toFormat.setTimeZone(TimeZone.getTimeZone("Europe/Helsinki"));
        fromFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        //First Half
        for(int i = 0; i < graphData.size()/2 ; i++){
            Log.d(NotificationScheduler.TAG,"Morning " + graphData.get(i).getTimestamp());
                if (graphData.get(i).getPriceWithVat() > highestValue) {
                    highestValue = graphData.get(i).getPriceWithVat();
                    highestIndex = i;
                }
        }

        try {
            date = fromFormat.parse(graphData.get(highestIndex).getTimestamp());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        maxValuesMap.put(MORNING_HIGHEST_HOUR,toFormat.format(date));
        // String.format uses the default locale, so 5.2 becomes 5.20, or 5,20 where a comma is the
        // decimal separator.
        maxValuesMap.put(MORNING_HIGHEST_PRICE,String.format("%.2f",graphData.get(highestIndex).getPriceWithVat()));

        // The second half is scanned from a price of 0 again, independent of the morning result.
        // Without a price above 0, its first hour is taken.
        highestValue = 0;
        highestIndex = graphData.size()/2;

        //Second Half
        for(int i = graphData.size()/2 ; i < graphData.size() ; i++){
            Log.d(NotificationScheduler.TAG,"Afternoon " + graphData.get(i).getTimestamp());
            if (graphData.get(i).getPriceWithVat() > highestValue) {
                highestValue = graphData.get(i).getPriceWithVat();
                highestIndex = i;
            }
        }

        try {
            date = fromFormat.parse(graphData.get(highestIndex).getTimestamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        maxValuesMap.put(AFTERNOON_HIGHEST_HOUR,toFormat.format(date));
        maxValuesMap.put(AFTERNOON_HIGHEST_PRICE,String.format("%.2f",graphData.get(highestIndex).getPriceWithVat()));

        return maxValuesMap;
    }



}
