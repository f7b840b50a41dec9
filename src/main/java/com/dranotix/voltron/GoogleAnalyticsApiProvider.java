/*
 * Lazily builds and caches one Retrofit GoogleAnalyticsApi per provider instance. It is backed by
 * a Gson converter and an OkHttp client derived from the shared default client.
 */
package com.dranotix.voltron;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleAnalyticsApiProvider {

  private OkHttpClient googleAnalyticsClient;
  private GsonConverterFactory gsonConverterFactory;
  private GoogleAnalyticsApi googleAnalyticsApi;

  private GsonConverterFactory getConverter() {
    if (gsonConverterFactory == null) {
      gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getGson());
    }
    return gsonConverterFactory;
  }

  /**
   * The base URL is read from GoogleAnalyticsEndpointHelper only on the first call; later calls
   * return the cached proxy.
   */
  public GoogleAnalyticsApi getGoogleAnalyticsApi() {
    if (googleAnalyticsApi == null) {
      googleAnalyticsApi = new Retrofit.Builder()
              .baseUrl(GoogleAnalyticsEndpointHelper.getGoogleAnalyticsEndpoint())
              .client(getGoogleAnalyticsClient())
              .addConverterFactory(getConverter())
              .build().create(GoogleAnalyticsApi.class);
    }

    return googleAnalyticsApi;
  }

  protected OkHttpClient getGoogleAnalyticsClient() {
    if (googleAnalyticsClient == null) {
      OkHttpProvider okHttpProvider = OkHttpProvider.getInstance();
      // newBuilder copies the default client's settings, so the logging interceptor added below
      // goes only into this client.
      OkHttpClient.Builder builder = okHttpProvider.getDefaultOkhttpClient().newBuilder();
      final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      // The logging level is fixed when the client is first built: BODY when Voltron logging is
      // enabled, NONE otherwise.
      loggingInterceptor.setLevel(
              Voltron.getConfig().isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      builder.addInterceptor(loggingInterceptor);
      googleAnalyticsClient = builder.build();
    }
    return googleAnalyticsClient;
  }
}
