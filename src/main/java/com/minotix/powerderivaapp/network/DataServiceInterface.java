/*
 * Retrofit service with a single GET of /api whose response body becomes a GraphData.
 */
package com.minotix.powerderivaapp.network;

import com.minotix.powerderivaapp.models.GraphData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DataServiceInterface {

    @GET("/api")
    Call<GraphData> getListOfPrices();

}
