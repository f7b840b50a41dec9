package com.dranotix.voltron.internal;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import retrofit2.Response;

/**
 * The mappers the units apply to their answers.
 */
public class MapperProvider {
  /**
   * The event details are the body of a successful answer.
   */
  public DataMapper<Response<DiscoveryEventDetailsData>, DiscoveryEventDetailsData> getEventDetailsMapper() {
    return Response::body;
  }
}
