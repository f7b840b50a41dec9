/*
 * Runs the purchase SDK the way a host app would and prints what its screens show instead of
 * asserting. TestHost.start must run first to bring up the test servers and initialize the SDK.
 * The purchase builder then starts PurchaseActivity, which is built from the captured intent and
 * waited on until its web view has loaded a URL. A second part opens an artist page in
 * DiscoveryWebviewBaseToolbarActivity, with the artist id taken from the example.artist system
 * property or A1.
 */
package core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranotix.mobile.discovery.base.DiscoveryWebviewBaseToolbarActivity;
import com.dranotix.purchase.ui.PurchaseActivity;
import com.dranotix.purchase.ui.PurchaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, run by hand (README): starts the stand-in servers, initializes the SDK, opens
 * an event with the purchase builder and an artist's Discovery page, and prints what they show.
 * <pre>mvn -B -q test -Dtest=PurchaseExample [-Dexample.artist=A1]</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExample {
  @Test
  public void run() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    TestHost.start(host.getApplication());
    // build3 starts the purchase screen through host, so its intent is taken from the host's
    // started activities on the next line.
    PurchaseSdk.getInstance2().createPurchaseBuilder(host, TestHost.EVENT_ID).withToken("example").build3();
    Intent intent = shadowOf(host).getNextStartedActivity();
    PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
    PurchaseWebView page = screen.findViewById(R.id.webview_purchase);
    // The page loads asynchronously, so await polls until the web view's shadow records a URL;
    // without it, the printed page could be null.
    TestHost.await(() -> shadowOf(page).getLastLoadedUrl() != null);
    System.out.println("Activity: " + screen.getClass().getName()
        + "\n  title: " + ((TextView) screen.findViewById(R.id.title)).getText()
        + "\n  subtitle: " + ((TextView) screen.findViewById(R.id.subtitle)).getText()
        + "\n  page: " + shadowOf(page).getLastLoadedUrl()
        + "\n  analytics hits so far: " + TestHost.COLLECTOR.hits().size());

    // Without -Dexample.artist, the artist id falls back to A1.
    Intent artist = DiscoveryWebviewBaseToolbarActivity.createArtistIntent(host, System.getProperty("example.artist", "A1"), "example");
    Activity discovery = Robolectric.buildActivity(DiscoveryWebviewBaseToolbarActivity.class, artist).setup().get();
    System.out.println("Activity: " + discovery.getClass().getName()
        + "\n  page: " + shadowOf((android.webkit.WebView) discovery.findViewById(R.id.discoveryWebView)).getLastLoadedUrl());
  }
}
