package com.dranotix.voltron;

/**
 * Base URL of the Discovery API, ending in "/". Set it before Discovery is constructed.
 */
public final class DiscoveryEndpointHelper {
  private static String endpoint = "https://discovery.api.example/";

  private DiscoveryEndpointHelper() {
  }

  public static String getDiscoveryEndpoint() {
    return endpoint;
  }

  public static void setDiscoveryEndpoint(String baseUrl) {
    endpoint = baseUrl;
  }
}
