package com.dranotix.voltron;

/**
 * Base URL of the analytics collector, ending in "/"; the GoogleAnalyticsApi paths are relative
 * to it. Set it before the first hit is sent.
 */
public final class GoogleAnalyticsEndpointHelper {
  private static String endpoint = "https://collector.analytics.example/";

  private GoogleAnalyticsEndpointHelper() {
  }

  public static String getGoogleAnalyticsEndpoint() {
    return endpoint;
  }

  public static void setGoogleAnalyticsEndpoint(String baseUrl) {
    endpoint = baseUrl;
  }
}
