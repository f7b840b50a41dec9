/*
 * Drives the checkout screen through the JavaScript bridge its WebView exposes, standing in for
 * the checkout page. setUp starts the test host, registers a recording tracker and an analytics
 * listener on the shared PurchaseSdk, and opens the screen with a title, checkout URL, token and
 * event in its intent. Each test calls a bridge method and runs the main looper. It then checks
 * what reached the tracker, the listener and the host's hit collector, and how the timer, dialogs
 * and back button behave. Collector hits arrive later, so those checks wait through TestHost.await
 * with the hit helper.
 */
package com.dranotix.purchase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import analytics.commerce.Product;
import analytics.commerce.Transaction;
import app.appview.AnalyticsListener2;
import app.checkout.webview.CheckoutWebController;
import checkout.Cart;
import com.dranotix.voltron.GsonProvider;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import core.PurchaseSdk;
import core.R;
import core.RecordingTracker;
import core.TestHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
  /**
   * The checkout URL put in the intent; setUp checks that the WebView loaded exactly this address.
   */
  private static final String URL = "https://checkout.mainsite-com.example/checkout/order/55";
  /**
   * Records each navigation callback as a string in calls, plus the last event and order it
   * received; the tests read them by index, so order matters.
   */
  private final RecordingTracker tracker = new RecordingTracker();
  /**
   * Collects one line per callback of the listener below, so a test can compare what the
   * page-level analytics received.
   */
  private final List<String> pageAnalytics = new ArrayList<>();
  private final AnalyticsListener2 ual = new AnalyticsListener2() {
    @Override public void onCart(Cart cart, List<Product> products, Map<String, String> attributes) { pageAnalytics.add("cart " + cart); }
    @Override public void onTransaction(Transaction transaction, List<Product> products, Map<String, String> attributes) {
      // Only the first product's attributes are kept; the transaction test expects this to read
      // {productInfo.productDescription=Floor}.
      pageAnalytics.add("transaction " + transaction.getTransactionId() + " " + products.get(0).getAttributes());
    }
    @Override public void onAction(Map<String, String> action) { pageAnalytics.add("action " + action); }
    @Override public void didViewPage(Map<String, String> pageView) { pageAnalytics.add("page " + pageView); }
  };
  private CheckoutActivity activity;
  private CheckoutWebController.CheckoutJsBridge bridge;

  @Before
  public void setUp() throws Exception {
    TestHost.start(RuntimeEnvironment.getApplication());
    // PurchaseSdk is a shared instance, so both listeners are set again before every test.
    PurchaseSdk.getInstance().setUserNavigationListener(tracker);
    PurchaseSdk.getInstance().setUalListener(ual);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
        .putExtra("TITLE", "Harbour Lights").putExtra("CHECKOUT_URL", URL).putExtra("OAUTH_TOKEN", "tok")
        .putExtra("DISCOVERY_EVENT", GsonProvider.getGson().fromJson(TestHost.EVENT_JSON, DiscoveryEventDetailsData.class));
    // setup() runs the activity through create, start and resume, so the WebView is laid out and
    // has loaded its URL before the tests run.
    activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
    WebView webView = activity.findViewById(R.id.checkout_webview);
    // The page reaches native code through the interface named android; the tests call its methods
    // directly in place of page script.
    bridge = (CheckoutWebController.CheckoutJsBridge) shadowOf(webView).getJavascriptInterface("android");
    assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void completedOrderIsTrackedPostedAndClosesThePurchase() throws Exception {
    bridge.didCompleteOrder("{\"orderID\":\"9001\",\"isResale\":false,\"grandTotal\":120.5,\"currencyCode\":\"USD\","
        + "\"basePriceTotal\":100.0,\"eventName\":\"Harbour Lights\",\"majorCategoryName\":\"Music\",\"orderDateTime\":\"2030-05-20T10:00:00\",\"eventID\":\"EV100\","
        + "\"items\":[{\"ticketTypeName\":\"Standard\",\"quantity\":2,\"basePrice\":50.0,\"facilityFee\":2.0,\"convenienceFee\":3.0}]}");
    // Runs the main-looper work the bridge call queued; the tracker assertions below depend on it.
    shadowOf(Looper.getMainLooper()).idle();
    // The completed order makes purchased the first tracker call.
    assertEquals("purchased", tracker.calls.get(0));
    assertEquals("Harbour Lights", tracker.lastEvent.getName());
    assertEquals("7", tracker.lastEvent.getVenues().get(0).getMarketList().get(0));
    // The tracker's event comes from the DISCOVERY_EVENT extra, and its first venue carries
    // exactly one market.
    assertEquals(1, tracker.lastEvent.getVenues().get(0).getMarketList().size());
    // basePriceTotal 100.0 is passed through from the order JSON unchanged.
    assertEquals(Double.valueOf(100.0), tracker.lastOrder.getBasePriceTotal());
    // The collector's hit is looked up under the transaction id 900105202030, which begins with
    // the order id 9001; it arrives later, so the test polls.
    TestHost.await(() -> hit("900105202030") != null);
    // 5.0 matches the item's facility fee 2.0 plus its convenience fee 3.0.
    assertEquals("5.0", hit("900105202030").get("pr1cm1"));
    // After the order completes, the cart timer is hidden.
    assertEquals(View.GONE, activity.findViewById(R.id.timer).getVisibility());

    activity.onBackPressed();
    // Once the order is done, back closes the whole purchase with closeResultCode instead of
    // asking to release the tickets.
    assertEquals(PurchaseActivity.closeResultCode, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
    // The close is reported as a cancellation with the reason COMPLETED, after the earlier
    // purchased call.
    assertEquals("cancelled COMPLETED", tracker.calls.get(1));
  }

  @Test
  public void completedOrderWithoutAnItemPriceIsStillPosted() throws Exception {
    bridge.didCompleteOrder("{\"orderID\":\"9002\",\"isResale\":false,\"grandTotal\":5.0,\"currencyCode\":\"USD\","
        + "\"eventName\":\"Harbour Lights\",\"majorCategoryName\":\"Music\",\"orderDateTime\":\"2030-05-20T10:00:00\",\"eventID\":\"EV100\","
        + "\"items\":[{\"ticketTypeName\":\"Standard\",\"quantity\":2,\"facilityFee\":2.0,\"convenienceFee\":3.0}]}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("purchased", tracker.calls.get(0));
    TestHost.await(() -> hit("900205202030") != null);
    assertEquals("5.0", hit("900205202030").get("pr1cm1"));
    // The missing item price leaves the pr1pr parameter out of the hit, while the fee sum is still
    // 5.0.
    assertNull(hit("900205202030").get("pr1pr"));
  }

  @Test
  public void transactionEventReachesTrackerListenerAndCollector() throws Exception {
    // The page's transaction event takes a different path from didCompleteOrder: it reaches the
    // tracker, the analytics listener and the collector.
    bridge.appviewTransactionEvent("{\"transaction\":{\"transactionID\":\"T77\",\"total\":{\"currency\":\"USD\","
        + "\"transactionTotal\":88.0,\"tax\":8.0,\"shipping\":0.0},\"attributes\":{\"orderDateTime\":\"2030-05-20 10:00:00\"},"
        + "\"item\":[{\"productInfo\":{\"productID\":\"P1\",\"productName\":\"GA\",\"productDescription\":\"Floor\"},"
        + "\"category\":{\"primaryCategory\":\"Music\"},\"price\":{\"basePrice\":40.0},\"quantity\":2}]}}");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("purchased", tracker.calls.get(0));
    assertEquals("T77", tracker.lastOrder.getId());
    // The ticket quantity 2 comes from the single item's quantity.
    assertEquals(Integer.valueOf(2), tracker.lastOrder.getTicketQuantity());
    // The item's product type is the primaryCategory of its category.
    assertEquals("Music", tracker.lastOrder.getItems().get(0).getProductType());
    assertEquals("transaction T77 {productInfo.productDescription=Floor}", pageAnalytics.get(0));
    TestHost.await(() -> hit("T77") != null);
    // cd17 holds only the date part of the orderDateTime attribute.
    assertEquals("2030-05-20", hit("T77").get("cd17"));
    assertEquals("Floor", hit("T77").get("pr1va"));
    // Here pr1cm1 matches the transaction's tax of 8.0.
    assertEquals("8.0", hit("T77").get("pr1cm1"));
  }

  @Test
  public void eachProductIsReportedWithItsOwnTicketType() throws Exception {
    // Two products in one transaction; each hit slot pr1 and pr2 must carry its own product's
    // description, not the first one's.
    bridge.appviewTransactionEvent("{\"transaction\":{\"transactionID\":\"T78\",\"total\":{\"currency\":\"USD\","
        + "\"transactionTotal\":130.0,\"tax\":10.0,\"shipping\":0.0},\"attributes\":{\"orderDateTime\":\"2030-05-20 10:00:00\"},"
        + "\"item\":[{\"productInfo\":{\"productID\":\"P1\",\"productName\":\"GA\",\"productDescription\":\"Floor\"},"
        + "\"category\":{\"primaryCategory\":\"Music\"},\"price\":{\"basePrice\":40.0},\"quantity\":2},"
        + "{\"productInfo\":{\"productID\":\"P2\",\"productName\":\"Seat\",\"productDescription\":\"Balcony\"},"
        + "\"category\":{\"primaryCategory\":\"Music\"},\"price\":{\"basePrice\":50.0},\"quantity\":1}]}}");
    shadowOf(Looper.getMainLooper()).idle();
    TestHost.await(() -> hit("T78") != null);
    assertEquals("Floor", hit("T78").get("pr1va"));
    assertEquals("Balcony", hit("T78").get("pr2va"));
  }

  @Test
  public void cartTimerCountsDownAndExpires() {
    // The page reports the time left in seconds as a string.
    bridge.cartExpirationTimerDidUpdate("90");
    shadowOf(Looper.getMainLooper()).idle();
    TextView timer = activity.findViewById(R.id.timer);
    // 90 seconds is shown as minutes and zero-padded seconds, 1:30.
    assertEquals("1:30", timer.getText().toString());
    // Moving the clock 91 seconds runs the countdown past zero.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
    assertEquals("0:00", timer.getText().toString());
    // Expiry reports CART_EXPIRED as the first tracker call and opens a dialog titled with
    // tm__sorry.
    assertEquals("cancelled CART_EXPIRED", tracker.calls.get(0));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.tm__sorry), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    // Accepting the expiry dialog finishes the screen.
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void leavingBeforeTheOrderAsksToReleaseTheTickets() {
    // Before any order, back opens a dialog asking whether to release the tickets.
    activity.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    // The negative button keeps the screen open and reports nothing to the tracker.
    assertTrue(!activity.isFinishing() && tracker.calls.isEmpty());
    activity.onBackPressed();
    // A second back followed by the positive button leaves and reports CANCELED.
    click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
    assertEquals("cancelled CANCELED", tracker.calls.get(0));
  }

  /**
   * Clicks the dialog button and then runs the main looper, so the click's effects are in place
   * when the helper returns.
   */
  private static void click(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the first collected hit whose ti parameter equals the id, or null while none has
   * arrived, which TestHost.await polls on.
   */
  private static Map<String, String> hit(String transactionId) {
    return TestHost.COLLECTOR.hits().stream().filter(h -> transactionId.equals(h.get("ti"))).findFirst().orElse(null);
  }
}
