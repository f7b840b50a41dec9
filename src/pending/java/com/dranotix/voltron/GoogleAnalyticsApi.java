package com.dranotix.voltron;

import java.util.Map;

import o00.b_2;

import r00.o_2;
import r00.u_2;

/**
 * The "collect" path is relative to the base endpoint configured in GoogleAnalyticsApiProvider.
 */
public interface GoogleAnalyticsApi {

  /**
   * Track Event Data
   */
  @o_2("collect")
  b_2<Void> trackData(@u_2 Map<String, String> analyticsValues);

}
