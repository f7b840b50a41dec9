/*
 * Covers the event page screen: PurchaseActivity loads an event into its WebView, shows its title
 * and subtitle, and answers the page's JavaScript bridge calls. Each test builds the screen from
 * an intent through build, which keeps every controller in started so tearDown can wind each one
 * down. The screen loads its URL asynchronously, so start waits for it. The tests then call the
 * page's bridge, the WebViewClient's link handling, PurchaseSdk's host callbacks and the options
 * menu, and check the results in the WebView's evaluated script, started intents, the tracker and
 * dialogs.
 */
package com.dranotix.purchase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.dranotix.purchase.internal.utils.CcpEdpJsInterface;

import core.HostSignIn;
import core.PurchaseSdk;
import core.R;
import core.RecordingTracker;
import core.TestHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
  private static final String CHECKOUT_URL = "https://checkout.mainsite-com.example/checkout/order/55";
  /**
   * Records navigation callbacks as strings; the link and menu tests read its last entry.
   */
  private final RecordingTracker tracker = new RecordingTracker();
  /**
   * A host sign-in listener that counts token requests in tokenRequests; only the sign-in test
   * registers it.
   */
  private final HostSignIn signIn = new HostSignIn();
  /**
   * Every controller built during a test, including the two in the error test, so tearDown can
   * destroy each one.
   */
  private final List<ActivityController<PurchaseActivity>> started = new ArrayList<>();
  private PurchaseActivity activity;
  private PurchaseWebView webView;

  @Before
  public void setUp() throws Exception {
    TestHost.start(RuntimeEnvironment.getApplication());
    PurchaseSdk.getInstance().setUserNavigationListener(tracker);
  }

  @After
  public void tearDown() {
    PurchaseSdk.getInstance().clearOAuthListener();
    // the screens' broadcast receivers sit on the process-wide LocalBroadcastManager
    for (ActivityController<PurchaseActivity> controller : started) controller.pause().stop().destroy();
  }

  /**
   * Builds and sets up the activity, recording its controller before returning it.
   */
  private PurchaseActivity build(Intent intent) {
    started.add(Robolectric.buildActivity(PurchaseActivity.class, intent).setup());
    return started.get(started.size() - 1).get();
  }

  /**
   * Sets the activity and webView fields, then waits until the WebView has loaded a URL.
   */
  private void start(Intent intent) throws Exception {
    activity = build(intent);
    webView = activity.findViewById(R.id.webview_purchase);
    TestHost.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
  }

  private void start() throws Exception {
    // The third argument, home, comes back as camefrom=home in the loaded URL.
    start(PurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), TestHost.EVENT_ID, "home"));
  }

  @Test
  public void loadsTheEventPage() throws Exception {
    start();
    assertEquals("Harbour Lights", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    assertEquals("Sat, Jun 1, 7:30PM - Pier Hall", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
    // The event page URL carries the app-view query, brand, language and camefrom.
    assertEquals("https://www.events-us.example/event/L100?" + PurchaseWebView.APP_VIEW_QUERY
        + "&brand=obrenor&lang=en-us&camefrom=home", shadowOf(webView).getLastLoadedUrl());
    // The collector must receive an EDP View hit for EV100 at Pier Hall.
    TestHost.await(() -> TestHost.COLLECTOR.hits().stream()
        .anyMatch(h -> "EDP View".equals(h.get("cd")) && "EV100".equals(h.get("cd1")) && "Pier Hall".equals(h.get("cd2"))));
  }

  @Test
  public void blankOrUnknownEventIdShowsTheErrorAndCloses() throws Exception {
    // A blank id fails at once, so running the looper inside the helper is enough to show the
    // dialog.
    activity = build(PurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), " "));
    assertErrorClosesTheScreen();
    activity = build(PurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), "EV404"));
    // An unknown id only fails after an asynchronous lookup, so the test waits for the dialog to
    // be showing.
    TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertErrorClosesTheScreen();
  }

  /**
   * Checks that the latest dialog shows event_load_error and that its positive button finishes the
   * screen.
   */
  private void assertErrorClosesTheScreen() {
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.event_load_error),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void signInAndMfaComeBackThroughTheSdk() throws Exception {
    PurchaseSdk.getInstance().setOAuthListener(signIn);
    start();
    CcpEdpJsInterface bridge = (CcpEdpJsInterface) shadowOf(webView).getJavascriptInterface("android");
    bridge.appviewGetLoginStatus();
    // The host's listener has not been given a token yet, so the page hears false.
    assertEquals("appviewLoginStatusUpdated(false)", shadowOf(webView).getLastEvaluatedJavascript());
    PurchaseSdk.getInstance().startPurchaseWithDvtToken(activity, "dvt1");
    shadowOf(Looper.getMainLooper()).idle();
    // The DVT token given to PurchaseSdk is passed back to the page in the MFA completion call.
    assertEquals("appviewInitMFACompleted({\"success\": true, \"dvt\": \"dvt1\"})", shadowOf(webView).getLastEvaluatedJavascript());

    // a checkout link waits for the host's token, then opens checkout with it
    assertTrue(client().shouldOverrideUrlLoading(webView, TestHost.request(CHECKOUT_URL)));
    shadowOf(Looper.getMainLooper()).idle();
    // The host was asked for a token once, and no checkout starts until the token arrives.
    assertEquals(1, signIn.tokenRequests);
    assertNull(shadowOf(activity).getNextStartedActivity());
    // Handing the token to PurchaseSdk is what starts checkout, with the same URL and the token as
    // extras.
    PurchaseSdk.getInstance().startPurchaseWithOAuthToken(activity, "tok");
    shadowOf(Looper.getMainLooper()).idle();
    Intent checkout = shadowOf(activity).getNextStartedActivity();
    assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
    assertEquals(CHECKOUT_URL, checkout.getStringExtra("CHECKOUT_URL"));
    assertEquals("tok", checkout.getStringExtra("OAUTH_TOKEN"));
  }

  @Test
  public void withoutAHostSignInThePageHearsTheMemberIsSignedOut() throws Exception {
    start();
    CcpEdpJsInterface bridge = (CcpEdpJsInterface) shadowOf(webView).getJavascriptInterface("android");
    bridge.appviewGetLoginStatus();
    assertEquals("appviewLoginStatusUpdated(false)", shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void linksGoToCheckoutThePageOrACustomTab() throws Exception {
    start();
    // A link to the event site returns false, so it stays in the WebView.
    assertFalse(client().shouldOverrideUrlLoading(webView, TestHost.request("https://www.mainsite-com.example/event/EV2")));
    // A link to another site returns true and opens an ACTION_VIEW intent for the same address
    // instead.
    assertTrue(client().shouldOverrideUrlLoading(webView, TestHost.request("https://help.example/faq")));
    Intent tab = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, tab.getAction());
    assertEquals("https://help.example/faq", tab.getDataString());

    // A checkout link returns true and starts CheckoutActivity after the looper runs.
    assertTrue(client().shouldOverrideUrlLoading(webView, TestHost.request(CHECKOUT_URL)));
    shadowOf(Looper.getMainLooper()).idle();
    Intent checkout = shadowOf(activity).getNextStartedActivity();
    assertEquals(CHECKOUT_URL, checkout.getStringExtra("CHECKOUT_URL"));
    // Choosing checkout is reported to the tracker as selected.
    assertEquals("selected", tracker.calls.get(tracker.calls.size() - 1));
    assertEquals("Harbour Lights",
        checkout.<com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData>getParcelableExtra("DISCOVERY_EVENT").name());
    // the checkout's close result closes the event page too
    shadowOf(activity).receiveResult(checkout, PurchaseActivity.closeResultCode, null);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void menuFollowsThePageAndTheHost() throws Exception {
    // The intent builder adds a host overflow menu entry, Parking, to the screen's menu.
    PurchaseActivity.IntentBuilder builder = new PurchaseActivity.IntentBuilder(RuntimeEnvironment.getApplication(), TestHost.EVENT_ID);
    builder.setOverflowMenus(new ArrayList<>(Collections.singletonList("Parking")));
    start(builder.getIntent());
    MenuBuilder menu = new MenuBuilder(activity);
    activity.onCreateOptionsMenu(menu);
    // The calendar item stays hidden until the page enables it.
    assertFalse(menu.findItem(R.id.action_calendar).isVisible());

    CcpEdpJsInterface bridge = (CcpEdpJsInterface) shadowOf(webView).getJavascriptInterface("android");
    // The page enables the calendar; the menu is then built again to show the change.
    bridge.appviewEnableCalendar();
    shadowOf(Looper.getMainLooper()).idle();
    menu = new MenuBuilder(activity);
    activity.onCreateOptionsMenu(menu);
    assertTrue(menu.findItem(R.id.action_calendar).isVisible());
    activity.onOptionsItemSelected(menu.findItem(R.id.action_calendar));
    // Choosing the calendar item runs the page's toggleCalendar through a javascript: URL.
    assertEquals("javascript:window.toggleCalendar()", shadowOf(webView).getLastLoadedUrl());

    PurchaseSdk.getInstance().startFavorites(activity, true);
    shadowOf(Looper.getMainLooper()).idle();
    // A favorite set through PurchaseSdk changes the favorite item's content description to
    // favorite_selected.
    assertEquals(activity.getString(R.string.favorite_selected), menu.findItem(R.id.action_favorite).getContentDescription());

    // The fourth menu item is the host's Parking entry; choosing it reports menu Parking to the
    // tracker.
    activity.onOptionsItemSelected(menu.getItem(3));
    assertEquals("menu Parking", tracker.calls.get(tracker.calls.size() - 1));
  }

  private WebViewClient client() {
    // Returns the client the activity installed on the WebView, so the tests can call its link
    // handling directly.
    return shadowOf(webView).getWebViewClient();
  }
}
