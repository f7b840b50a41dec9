package com.dranotix.voltron;

import okhttp3.OkHttpClient;

/**
 * One default OkHttpClient for all units, so they share its connection pool.
 */
public final class OkHttpProvider {
  private static final OkHttpProvider INSTANCE = new OkHttpProvider();

  private final OkHttpClient defaultClient = new OkHttpClient();

  private OkHttpProvider() {
  }

  public static OkHttpProvider getInstance() {
    return INSTANCE;
  }

  public OkHttpClient getDefaultOkhttpClient() {
    return defaultClient;
  }
}
