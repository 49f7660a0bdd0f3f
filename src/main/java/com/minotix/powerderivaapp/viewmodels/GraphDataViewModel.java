/*
 * Exposes hourly price data from GraphDataRepository as LiveData and derives two more streams from
 * it with Transformations.map. One is a map of the morning and afternoon peak hour and price for
 * summary cards. The other is the last fetch date, which is read again from the repository
 * whenever the data changes. Both derived streams are built once in the constructor and only emit
 * while something observes them. The card map is a single static HashMap shared by every instance
 * and rewritten in place.
 */
package com.minotix.powerderivaapp.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.repositories.GraphDataRepository;

import java.util.HashMap;
import java.util.List;

public class GraphDataViewModel extends AndroidViewModel {

    public static final String MORNING_HIGHEST_HOUR = "morning_high_hour";
    public static final String MORNING_HIGHEST_PRICE = "morning_high_price";
    public static final String AFTERNOON_HIGHEST_HOUR = "afternoon_high_hour";
    public static final String AFTERNOON_HIGHEST_PRICE = "afternoon_high_price";
    public static final String LAST_UPDATE_DATE = "last_update_date";

    /**
     * Holds the "- -" placeholders until a non-empty list arrives; the LAST_UPDATE_DATE key is
     * never put in this map.
     */
    private static HashMap<String, String> notAttachedCardValues = new HashMap<>();
    static {
        notAttachedCardValues.put(MORNING_HIGHEST_HOUR, "- -");
        notAttachedCardValues.put(MORNING_HIGHEST_PRICE, "- -");
        notAttachedCardValues.put(AFTERNOON_HIGHEST_HOUR, "- -");
        notAttachedCardValues.put(AFTERNOON_HIGHEST_PRICE, "- -");
    }

    private GraphDataRepository graphDataRepository;
    private LiveData<List<PricePerHour>> graphData;
    private LiveData<HashMap<String, String>> cardValues;
    private LiveData<String> dateLastFetchedData;

    public GraphDataViewModel(Application application) {
        super(application);
        graphDataRepository = new GraphDataRepository();
        graphData = graphDataRepository
                .getGraphData(getApplication().getApplicationContext());
        // Must follow the assignment of graphData, because both mappings use it as their source.
        setTransformations();
    }

    public LiveData<List<PricePerHour>> getGraphData() {
        return graphData;
    }

    public LiveData<HashMap<String, String>> getCardValues() {
        return cardValues;
    }

    public LiveData<String> getDateLastFetchedData() {
        return dateLastFetchedData;
    }

    private void setTransformations() {
        cardValues = Transformations
                .map(graphData, this::calculateCardValues);
        dateLastFetchedData = Transformations
                .map(graphData, this::getFetchDataFromSharedPrefs);
    }

    /**
     * The list argument is ignored; it only triggers a fresh read of the stored date each time new
     * data arrives.
     */
    private String getFetchDataFromSharedPrefs(List<PricePerHour> graphData) {
        return graphDataRepository
                .getDateFromSharedPrefs(getApplication().getApplicationContext());
    }

    /**
     * Treats the first half of the list as morning and the rest as afternoon. With an odd size
     * such as 25, morning covers indices 0 to 11 and afternoon 12 to 24. Prices are formatted with
     * two decimals in the default locale.
     */
    private HashMap<String, String> calculateCardValues(List<PricePerHour> graphData) {
        if (graphData != null && !graphData.isEmpty()) {
            // Starting at 0 with a strict comparison keeps the earliest maximum. If every price in
            // a half is 0 or below, that half's first index is reported.
            float highPrice = 0;
            int hourHighPrice = 0;
            for (int i = 0 ; i < graphData.size() / 2 ; i++) {
                if (graphData.get(i).getPriceWithVat() > highPrice) {
                    highPrice = graphData.get(i).getPriceWithVat();
                    hourHighPrice = i;
                }
            }
            notAttachedCardValues.put(MORNING_HIGHEST_HOUR, graphData.get(hourHighPrice).getTimestamp());
            notAttachedCardValues.put(MORNING_HIGHEST_PRICE, String.format("%.2f", graphData.get(hourHighPrice).getPriceWithVat()));

            highPrice = 0;
            hourHighPrice = graphData.size() / 2;
            for (int i = graphData.size() / 2 ; i < graphData.size() ; i++) {
                if (graphData.get(i).getPriceWithVat() > highPrice) {
                    highPrice = graphData.get(i).getPriceWithVat();
                    hourHighPrice = i;
                }
            }
            notAttachedCardValues.put(AFTERNOON_HIGHEST_HOUR, graphData.get(hourHighPrice).getTimestamp());
            notAttachedCardValues.put(AFTERNOON_HIGHEST_PRICE, String.format("%.2f", graphData.get(hourHighPrice).getPriceWithVat()));
        }
        // On null or empty input the previous contents, either placeholders or the last results,
        // are returned unchanged.
        return notAttachedCardValues;
    }
}
