package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Discovery API; paths are relative to DiscoveryEndpointHelper's base URL.
 */
public interface DiscoveryApi {
  @GET("events/{id}")
  Call<DiscoveryEventDetailsData> getEventDetails(@Path("id") String eventId, @Query("apikey") String apiKey);
}
