/*
 * Opens the discovery web screen from its intent factories and checks the URL loaded into its
 * DiscoveryWebView. It also checks the scripts and headers produced when the host passes sign-in,
 * location and favourite data. Finally it checks how page bridge calls and intercepted links reach
 * a DiscoveryListener.
 */
package com.dranotix.mobile.discovery.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.dranotix.mobile.discovery.DiscoveryWebView;

import core.R;
import core.TestHost;
import discovery.data.FavoriteState;
import discovery.web.DiscoveryListener;
import discovery.web.JavascriptBridge;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebviewBaseToolbarActivityTest {
  /**
   * This is the expected suffix on every loaded page URL, kept in one place so each assertion
   * compares the full address.
   */
  private static final String QUERY = "?f_appview=true&f_appview_version=1&lang=en-us";

  /**
   * Builds and sets up a new activity on each call and returns only its web view, so every call
   * starts from a fresh screen.
   */
  private DiscoveryWebView open(Intent intent) {
    return Robolectric.buildActivity(DiscoveryWebviewBaseToolbarActivity.class, intent).setup().get()
        .findViewById(R.id.discoveryWebView);
  }

  @Test
  public void intentsOpenTheirPages() {
    android.content.Context app = RuntimeEnvironment.getApplication();
    assertEquals("https://www.discovery.example/artist/A1" + QUERY,
        shadowOf(open(DiscoveryWebviewBaseToolbarActivity.createArtistIntent(app, "A1", "home"))).getLastLoadedUrl());
    assertEquals("https://www.discovery.example/venue/V1" + QUERY,
        shadowOf(open(DiscoveryWebviewBaseToolbarActivity.createVenueIntent(app, "V1", "home"))).getLastLoadedUrl());
    assertEquals("https://www.discovery.example/concerts" + QUERY,
        shadowOf(open(DiscoveryWebviewBaseToolbarActivity.createCategoryIntent(app, "concerts", "home"))).getLastLoadedUrl());
  }

  @Test
  public void aLaterPageReplacesTheOneShownBefore() {
    DiscoveryWebviewBaseToolbarActivity screen = Robolectric.buildActivity(DiscoveryWebviewBaseToolbarActivity.class,
        DiscoveryWebviewBaseToolbarActivity.createArtistIntent(RuntimeEnvironment.getApplication(), "A1", "home")).setup().get();
    // showVenue and showArtist load into the same view, and getLastLoadedUrl then reflects only
    // the newest page.
    screen.showVenue("V1");
    assertEquals("https://www.discovery.example/venue/V1" + QUERY,
        shadowOf((DiscoveryWebView) screen.findViewById(R.id.discoveryWebView)).getLastLoadedUrl());
    screen.showArtist("A2");
    assertEquals("https://www.discovery.example/artist/A2" + QUERY,
        shadowOf((DiscoveryWebView) screen.findViewById(R.id.discoveryWebView)).getLastLoadedUrl());
  }

  @Test
  public void anIntentWithoutItsIdStillOpens() {
    android.content.Context app = RuntimeEnvironment.getApplication();
    // A null id still gives an activity with its web view; only that the view is non-null is
    // checked, not which URL it loaded.
    assertNotNull(open(DiscoveryWebviewBaseToolbarActivity.createArtistIntent(app, null, "home")));
    assertNotNull(open(DiscoveryWebviewBaseToolbarActivity.createVenueIntent(app, null, "home")));
  }

  @Test
  public void signInLocationAndFavouriteReachThePageAndItsHeaders() {
    // A null third argument to the intent factory is accepted here as well.
    DiscoveryWebView webView = open(DiscoveryWebviewBaseToolbarActivity.createArtistIntent(RuntimeEnvironment.getApplication(), "A1", null));
    webView.signIn("fan@example.com", "Ada", "Fan", "M1", "H1", "token", "D1", "US");
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("appviewDidSignIn('{"));
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"email\":\"fan@example.com\""));
    webView.setUserLocation(40.5, -74.0);
    // Latitude and longitude are written as doubles, so -74 appears as -74.0 inside the quoted
    // JSON argument.
    assertEquals("appviewLocationDidChange('{\"latitude\":40.5,\"longitude\":-74.0}')", shadowOf(webView).getLastEvaluatedJavascript());
    webView.updateFavoriteState(new FavoriteState("artist", "The Lights", "A1", "", true, false));
    assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("appviewUserClickedFav('{\"type\":\"artist\""));
    webView.startDiscovery();
    // startDiscovery sends the stored sign-in and location as one X-Appview-Data header of
    // name=value pairs, each ending in a semicolon; the token and D1 values passed to signIn are
    // not in it.
    assertEquals("email=fan@example.com;firstName=Ada;lastName=Fan;memberID=M1;hmacID=H1;countryCode=US;latitude=40.5;longitude=-74.0;",
        shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Appview-Data"));
  }

  @Test
  public void pageCallsAndLinksReachTheListener() {
    List<String> calls = new ArrayList<>();
    // The dynamic proxy implements every DiscoveryListener method by recording the method name
    // plus its last argument, or the name alone when there are no arguments.
    DiscoveryListener listener = (DiscoveryListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {DiscoveryListener.class}, (proxy, method, args) -> {
          calls.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
          return null;
        });
    JavascriptBridge bridge = new JavascriptBridge(listener);
    bridge.appviewFavoriteStateChanged("{\"type\":\"venue\",\"name\":\"Pier Hall\",\"venueId\":\"V1\",\"isFavorited\":true}");
    bridge.appviewRequestLocation();
    bridge.appviewShowSignIn();
    // The favourite JSON is parsed into a FavoriteState: artistID is null because the JSON has no
    // artist id, and isError comes out false.
    assertEquals("onFavoriteStateChanged FavoriteState(type=venue, name=Pier Hall, artistID=null, venueID=V1, isFavorite=true, isError=false)",
        calls.get(0));
    assertEquals(List.of("onRequestLocation", "onShowSignIn"), calls.subList(1, 3));

    DiscoveryWebView webView = open(DiscoveryWebviewBaseToolbarActivity.createArtistIntent(RuntimeEnvironment.getApplication(), "A1", null));
    webView.setListener(listener);
    webView.startDiscovery();
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // An event link is taken over: the client returns true and passes the full URL to
    // onUrlIntercepted, while the site's root URL is left to the WebView (false).
    assertTrue(client.shouldOverrideUrlLoading(webView, TestHost.request("https://www.discovery.example/event/EV100")));
    assertEquals("onUrlIntercepted https://www.discovery.example/event/EV100", calls.get(calls.size() - 1));
    assertFalse(client.shouldOverrideUrlLoading(webView, TestHost.request("https://www.discovery.example/")));
  }
}
