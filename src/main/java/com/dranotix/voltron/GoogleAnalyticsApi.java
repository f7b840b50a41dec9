/*
 * Retrofit interface that POSTs a map of values as query parameters to the collect path.
 */
package com.dranotix.voltron;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface GoogleAnalyticsApi {

  /**
   * Track Event Data
   */
  @POST("collect")
  Call<Void> trackData(@QueryMap Map<String, String> analyticsValues);

}
