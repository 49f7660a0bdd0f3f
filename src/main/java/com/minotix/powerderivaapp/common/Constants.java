/*
 * Shared keys, default times and date formats used across the app.
 */
package com.minotix.powerderivaapp.common;

import java.text.SimpleDateFormat;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Constants {
    public static final String WEEKDAY_START_NOTIFICATIONS = "weekdayStartNotifications";
    public static final String WEEKDAY_END_NOTIFICATIONS = "weekdayEndtNotifications";
    public static final String WEEKEND_START_NOTIFICATIONS = "weekendStartNotifications";
    public static final String WEEKEND_END_NOTIFICATIONS = "weekendEndNotifications";
    public static final String NOTIFICATIONS_ENABLED = "notificationsEnabled";

    /**
     * Defaults are 24-hour "HH:mm" strings, so "21:00" parses with hourMinuteFormat or
     * jodaHourMinuteFormat as 9 pm.
     */
    public static final String START_DEFAULT_HOUR = "07:00";
    public static final String END_DEFAULT_HOUR = "21:00";

    public static final String COMPLETED_SETTINGS = "completed_settings";

    /**
     * Year-month-day with zero padding and a four-digit year first.
     */
    public static final SimpleDateFormat onlyDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    /**
     * Joda formatter with the same pattern as hourMinuteFormat; Joda formatters are immutable,
     * unlike SimpleDateFormat.
     */
    public static final DateTimeFormatter jodaHourMinuteFormat = DateTimeFormat.forPattern("HH:mm");
}
