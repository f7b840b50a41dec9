package com.dranotix.voltron;

import o00.u_2;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import p00.a_2;

/**
 * Each member is created on first use and reused afterwards. Nothing here locks the null checks,
 * so concurrent first calls may each build their own instance.
 */
public class GoogleAnalyticsApiProvider {

  private OkHttpClient googleAnalyticsClient;
  private a_2 gsonConverterFactory;
  private GoogleAnalyticsApi googleAnalyticsApi;

  private a_2 getConverter() {
    if (gsonConverterFactory == null) {
      gsonConverterFactory = a_2.g(GsonProvider.getGson());
    }
    return gsonConverterFactory;
  }

  /**
   * The endpoint is read only once. Later changes to GoogleAnalyticsEndpointHelper do not affect
   * an API that is already built.
   */
  public GoogleAnalyticsApi getGoogleAnalyticsApi() {
    if (googleAnalyticsApi == null) {
      googleAnalyticsApi = new u_2.b_2()
              .c(GoogleAnalyticsEndpointHelper.getGoogleAnalyticsEndpoint())
              .j(getGoogleAnalyticsClient())
              .b(getConverter())
              .f().g(GoogleAnalyticsApi.class);
    }

    return googleAnalyticsApi;
  }

  /**
   * Starts from the shared default client so its settings carry over, and only adds logging. The
   * logging level is fixed when the client is built.
   */
  protected OkHttpClient getGoogleAnalyticsClient() {
    if (googleAnalyticsClient == null) {
      OkHttpProvider okHttpProvider = OkHttpProvider.getInstance();
      OkHttpClient.Builder builder = okHttpProvider.getDefaultOkhttpClient().newBuilder();
      final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(
              Voltron.getConfig().isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      builder.addInterceptor(loggingInterceptor);
      googleAnalyticsClient = builder.build();
    }
    return googleAnalyticsClient;
  }
}
