/*
 * Keeps the hourly price list in a local database and fills it from a Retrofit service that
 * converts JSON with Gson. getGraphData returns the database's live list and, unless the stored
 * validity date is today, enqueues a fetch that replaces all rows. getSyncGraphData always fetches
 * with a blocking call and returns the new list, and getLocalGraphData reads what the live list
 * currently holds. Both fetch paths store the response's validity date under the key that the
 * daily check reads back. The database handle is opened lazily and shared by these methods within
 * one instance.
 */
package com.minotix.powerderivaapp.repositories;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.minotix.powerderivaapp.common.Constants;
import com.minotix.powerderivaapp.common.SharedPrefsManager;
import com.minotix.powerderivaapp.db.AppDataBase;
import com.minotix.powerderivaapp.db.entities.PricePerHour;
import com.minotix.powerderivaapp.models.GraphData;
import com.minotix.powerderivaapp.network.DataServiceInterface;
import com.minotix.powerderivaapp.notifications.NotificationScheduler;
import com.minotix.powerderivaapp.viewmodels.GraphDataViewModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GraphDataRepository {

    /*Dev backed url http */
    private static final String API_DEV_BASE_URL = "http://backend.example:8080/";

    /*Prod backed url http*/
    private static final String API_PROD_BASE_URL = "http://backend.example:8080/";

    /**
     * Built once in the constructor and used by both fetch paths.
     */
    private DataServiceInterface dataApiService;

    /**
     * Null until first needed; each method that uses it reopens it when it is null or closed.
     */
    private AppDataBase dataBaseInstance;

    private static String getBaseUrl(){

        //Use a condition for this...
        return API_DEV_BASE_URL;
    }

    /**
     * Only builds the Retrofit service; no network call happens here.
     */
    public GraphDataRepository() {

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getBaseUrl())
                .build();

        dataApiService = retrofit.create(DataServiceInterface.class);
    }

    /**
     * Returns the stored validity date text, or the empty default when none has been stored.
     */
    public String getDateFromSharedPrefs(Context context){
        return SharedPrefsManager.readString(context, GraphDataViewModel.LAST_UPDATE_DATE,"");
    }

    /**
     * Returns at once without waiting for the fetch, since refreshGraphData only enqueues it.
     */
    public LiveData<List<PricePerHour>> getGraphData(Context context) {

        if (dataBaseInstance == null || !dataBaseInstance.isOpen())
            dataBaseInstance = AppDataBase.getDatabase(context);

        refreshGraphData(dataBaseInstance, context);

        return dataBaseInstance.graphDataModel().getPricesPerHour();
    }


    //This will verify that date != todays date then fetch new data
    //If date == current date, then I won't fetch new data
    private void refreshGraphData(AppDataBase dataBase, Context context) {

        //Read the last date from Shared Preferences
        String dateLastTimeFetched = SharedPrefsManager.readString(context, GraphDataViewModel.LAST_UPDATE_DATE, "");

        // A stored date that fails to parse lands in the catch, so no fetch starts at all, while
        // an empty date skips the parse and fetches. Because the stored value is the server's
        // validity date, a validity date of tomorrow makes isToday false and the next call fetches
        // again.
        try {
            //Check if the date is present
            if (dateLastTimeFetched != null && !dateLastTimeFetched.isEmpty() && DateUtils.isToday(Constants.onlyDateFormat.parse(dateLastTimeFetched).getTime())) {
                //no need to fetch data
                Log.d(GraphDataRepository.class.getSimpleName(), "Fetching Data is not needed");
            } else {

                Log.d(GraphDataRepository.class.getSimpleName(), "Fetching Data...");

                dataApiService.getListOfPrices().enqueue(new Callback<GraphData>() {
                    @Override
                    public void onResponse(Call<GraphData> call, Response<GraphData> response) {

                        // Retrofit delivers HTTP error replies here too, so these checks keep an
                        // error reply from clearing the table.
                        if (response.isSuccessful() && response.body() != null) {

                            //Save date of fetched data
                            SharedPrefsManager.writeString(context, GraphDataViewModel.LAST_UPDATE_DATE, response.body().getValidityDate());
                            //Delete all Data from DB
                            dataBase.graphDataModel().removeAllPricesPerHour();
                            //Insert the new one
                            dataBase.graphDataModel().insertListPricesPerHour(response.body().getData());

                        }
                    }

                    // Only logs; the table and the stored date keep their old values.
                    @Override
                    public void onFailure(Call<GraphData> call, Throwable t) {
                        //handle Error
                        Log.e(GraphDataRepository.class.getName(), "Data Failed", t);
                    }
                });
            }
        } catch (ParseException e) {
            Log.e(GraphDataRepository.class.getSimpleName(), "Parsing date went wrong", e);
        }
    }

    private List<PricePerHour> getFakeData() {
        List<PricePerHour> pricePerHourList = new ArrayList<>();

        pricePerHourList.add(new PricePerHour("2017-11-20T22:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T23:00:00Z", 5.90f, 5.20f));

        pricePerHourList.add(new PricePerHour("2017-11-20T00:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T01:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T02:00:00Z", 5.90f, 5.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T03:00:00Z", 5.90f, 6.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T04:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T05:00:00Z", 5.90f, 7.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T06:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T07:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T08:00:00Z", 5.90f, 6.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T09:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T10:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T11:00:00Z", 5.90f, 8.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T12:00:00Z", 5.90f, 5.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T13:00:00Z", 5.90f, 6.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T14:00:00Z", 5.90f, 3.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T15:00:00Z", 5.90f, 6.00f));
        pricePerHourList.add(new PricePerHour("2017-11-20T16:00:00Z", 5.90f, 6.80f));
        pricePerHourList.add(new PricePerHour("2017-11-20T17:00:00Z", 5.90f, 5.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T18:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T19:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T20:00:00Z", 5.90f, 4.20f));
        pricePerHourList.add(new PricePerHour("2017-11-20T21:00:00Z", 5.90f, 3.20f));

        return pricePerHourList;
    }


    /**
     * Blocks on execute, so it must run off the main thread, as DataUpdaterTask does; a network
     * call on the main thread throws, and the catch then returns null. Unlike getGraphData, it
     * fetches regardless of the stored date.
     */
    public List<PricePerHour> getSyncGraphData(Context context) {

        List<PricePerHour> data = null;

        try{

            Log.d(NotificationScheduler.TAG, "Fetching Data...");
            Response<GraphData> response = dataApiService.getListOfPrices().execute();

            // A successful response with no body throws at the first getValidityDate call, before
            // anything is written, and the catch returns null.
            if (response.isSuccessful()) {

                Log.d(NotificationScheduler.TAG, "Response successful, storing in DB");

                //Save date of fetched data
                SharedPrefsManager.writeString(context, GraphDataViewModel.LAST_UPDATE_DATE, response.body().getValidityDate());

                if (dataBaseInstance == null || !dataBaseInstance.isOpen())
                    dataBaseInstance = AppDataBase.getDatabase(context);

                //Delete all Data from DB
                dataBaseInstance.graphDataModel().removeAllPricesPerHour();
                //Insert the new one
                dataBaseInstance.graphDataModel().insertListPricesPerHour(response.body().getData());

                // Returns the response's list rather than reading the rows back from the database.
                data = response.body().getData();

            } else {
                Log.d(NotificationScheduler.TAG,"Response failed");
            }
        }catch (Exception e){
            //No network, or other unhandled exception on call, or parsing Date went wrong
            Log.e(NotificationScheduler.TAG,"Exception in call (No Network, etc.) or parsing date raised", e);
            e.printStackTrace();
        }

        // Null after any non-success response or exception.
        return data;
    }

    public List<PricePerHour> getLocalGraphData(Context context){
        if (dataBaseInstance == null || !dataBaseInstance.isOpen())
            dataBaseInstance = AppDataBase.getDatabase(context);

        // getValue() does not query; it returns whatever the LiveData currently holds, which is
        // null when no value has been set on it yet.
        return dataBaseInstance.graphDataModel().getPricesPerHour().getValue();
    }

}
