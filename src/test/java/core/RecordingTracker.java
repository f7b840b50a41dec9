/*
 * Records, in order, each callback the SDK makes on the host's analytics tracker, and keeps the
 * last event and order passed in so tests can assert on them.
 */
package core;

import android.content.Intent;
import android.view.MenuItem;

import club.prisavia.AnalyticsTracker;
import com.dranotix.purchase.internal.analytics.Event;
import com.dranotix.purchase.internal.analytics.Order;

import java.util.ArrayList;
import java.util.List;

/** The host's tracker in the tests: it keeps what it is told. */
public class RecordingTracker implements AnalyticsTracker {
  /**
   * One entry per callback, in call order. Cancellations add the FlowResult's string form, menu
   * selections the item title, and Activity results the request and result codes.
   */
  public final List<String> calls = new ArrayList<>();
  public Event lastEvent;
  public Order lastOrder;

  /**
   * Answers null rather than true or false.
   */
  @Override public Boolean isReady() { return null; }
  @Override public void onEventViewed(Event event) { record("viewed", event); }
  @Override public void onEventSelected(Event event) { record("selected", event); }
  @Override public void onEventShared(Event event) { record("shared", event); }
  @Override public void onEventFavorited(Event event) { record("favorited", event); }
  @Override public void onEventDismissed(Event event) { record("dismissed", event); }
  @Override public void onCancelled(Event event, FlowResult result) { record("cancelled " + result, event); }
  @Override public void onMenuItemSelected(MenuItem item) { calls.add("menu " + item.getTitle()); }
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode + " " + resultCode); }

  /**
   * lastOrder is set before record, so both fields hold the values of this same call.
   */
  @Override public void onPurchaseCompleted(Event event, Order order) {
    lastOrder = order;
    record("purchased", event);
  }

  /**
   * Shared by the event callbacks: remembers the event and appends the call's name.
   */
  private void record(String call, Event event) {
    lastEvent = event;
    calls.add(call);
  }
}
