package core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.dranotix.voltron.DiscoveryEndpointHelper;
import com.dranotix.voltron.GoogleAnalyticsEndpointHelper;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AnalyticsCollectorStandIn;
import standin.DiscoveryApiStandIn;

/**
 * The host app's part for the purchase SDK tests: the stand-in servers, the SDK's endpoints
 * pointed at them, and one initialize (the SDK keeps its first config for the process).
 */
public final class TestHost {
  public static final String API_KEY = "host-client-id";
  public static final String EVENT_ID = "EV100";
  public static final String EVENT_JSON = "{\"id\":\"EV100\",\"legacyId\":\"L100\",\"name\":\"Harbour Lights\","
      + "\"test\":false,\"dates\":{\"eventStartData\":{\"dateTime\":\"2030-06-01T23:30:00Z\"},"
      + "\"timezone\":\"America/New_York\"},"
      + "\"classification\":[{\"segment\":{\"id\":\"S1\",\"name\":\"Music\"},\"genre\":{\"id\":\"G1\",\"name\":\"Rock\"}}],"
      + "\"attractionDataList\":[{\"id\":\"A1\",\"name\":\"The Lights\"}],"
      + "\"venueDataList\":[{\"id\":\"V1\",\"legacyId\":\"LV1\",\"name\":\"Pier Hall\",\"countryCode\":\"US\","
      + "\"markets\":[{\"id\":\"7\"},{\"id\":\" \"}]}]}";

  public static final DiscoveryApiStandIn DISCOVERY = new DiscoveryApiStandIn();
  public static final AnalyticsCollectorStandIn COLLECTOR = new AnalyticsCollectorStandIn();

  private TestHost() {
  }

  public static synchronized void start(Context context) throws Exception {
    DISCOVERY.start();
    COLLECTOR.start();
    DiscoveryEndpointHelper.setDiscoveryEndpoint(DISCOVERY.baseUrl());
    GoogleAnalyticsEndpointHelper.setGoogleAnalyticsEndpoint(COLLECTOR.baseUrl());
    DISCOVERY.addApiKey(API_KEY);
    DISCOVERY.putEvent(EVENT_ID, EVENT_JSON);
    PurchaseSdk.initialize(context, new PurchaseConfig.Builder(API_KEY).setBrandName("obrenor").build());
  }

  /** A link the page follows, as the web view hands it to its client. */
  public static WebResourceRequest request(String url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  /** Runs the main looper until the condition holds (network answers arrive on it); fails after 10 s. */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
      Thread.sleep(20);
    }
  }
}
