/*
 * Completion hooks for two background steps: a price update, then scheduling the day's alarms.
 */
package com.minotix.powerderivaapp.notifications;

import com.minotix.powerderivaapp.db.entities.PricePerHour;

import java.util.List;

public interface BackgroundCheckCallback {

    void callbackDataUpdated(List<PricePerHour> data);

    void callbackAlarmsSetForTheDay();
}
