package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import androidx.annotation.NonNull;

import retrofit2.Call;

/**
 * Voltron Unit to send event data to Google Analytics.
 */
public class GoogleAnalytics implements VoltronUnit {
  /**
   * Only getEndpoint reads this value; trackData ignores it.
   */
  private final int endpoint;
  private final GoogleAnalyticsApiProvider apiProvider = new GoogleAnalyticsApiProvider();

  private final MapperProvider mapperProvider = new MapperProvider();

  /**
   * Available endpoints for this unit
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Endpoint {
    int ENDPOINT_PRODUCTION = 0;
  }

  /**
   * The value should be an Endpoint constant. With SOURCE retention nothing checks this at
   * runtime.
   */
  public GoogleAnalytics(int endpoint) {
    this.endpoint = endpoint;
  }

  /**
   * Get the GoogleAnalytics unit from Voltron
   *
   * @return instance of GoogleAnalytics
   * @throws InitializationException if the unit could not be obtained
   */
  @NonNull
  public static GoogleAnalytics getInstance() throws InitializationException {
    return Voltron.getUnit(GoogleAnalytics.class);
  }

  int getEndpoint() {
    return endpoint;
  }

  /**
   * Each call builds a new request from analyticsValues and wraps it without a mapper. A
   * successful result therefore carries no decoded body.
   */
  public NetworkCall<Object> trackData(Map<String, String> analyticsValues) {

    Call<Void> pendingIntentCallback = apiProvider.getGoogleAnalyticsApi().trackData(analyticsValues);

    return new NetworkCall<>(GoogleAnalyticsRetrofitExecutor.withOutMapper(pendingIntentCallback));

  }
}
