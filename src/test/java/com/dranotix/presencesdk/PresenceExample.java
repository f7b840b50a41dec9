/*
 * Runs the presence SDK flow by hand and prints what it returns. PresenceTestServer.setUp prepares
 * the server for the host's application. EventsManager then fetches the member's events, and
 * EventTicketsManager fetches the tickets of one order on the first event. Each request answers
 * through its listener, and await blocks until that listener has filled its list or set its flag;
 * a failure callback throws instead.
 */
package com.dranotix.presencesdk;

import android.app.Activity;

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket;
import com.dranotix.presencesdk.eventlist.PSDKEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, run by hand (README): starts the presence stand-in with the sample member, signs the
 * member in through the SDK's web sign-in, asks for the member's events and one order's tickets, and prints
 * what the calls return.
 * <pre>mvn -B -q test -Dtest=PresenceExample [-Dexample.order=O2]</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceExample {
  @Test
  public void run() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PresenceTestServer.setUp(host.getApplication());
    List<PSDKEvent> events = new ArrayList<>();
    new EventsManager(host).getEvents(new EventsListener() {
      public void onEventsSuccess(List<PSDKEvent> result) {
        events.addAll(result);
      }

      public void onEventsFailure(String errorMessage) {
        throw new AssertionError("events: " + errorMessage);
      }
    });
    // events.get(0) below needs at least one event, which this wait ensures.
    PresenceTestServer.await(() -> !events.isEmpty());
    for (PSDKEvent event : events) {
      System.out.println("Event " + event.getMHostEventId() + ": " + event.getMEventName() + ", " + event.getMEventVenue()
          + ", " + event.getMEventDate().dateTime + ", orders " + event.getMHostOrders().size());
    }

    // The order id comes from the example.order system property, or O1 when it is unset, as the -D
    // option in the class comment sets it.
    String orderId = System.getProperty("example.order", "O1");
    List<PSDKEventTicket> tickets = new ArrayList<>();
    // A one-element array lets the anonymous listener set the flag, since a captured local must be
    // effectively final. The flag, not the list, ends the wait, so an empty ticket list still gets
    // reported.
    boolean[] answered = {false};
    new EventTicketsManager(host).getOrderTickets(events.get(0), orderId, new EventTicketsListener() {
      public void onEventTicketsSuccess(List<PSDKEventTicket> result) {
        tickets.addAll(result);
        answered[0] = true;
      }

      public void onEventTicketsFailure(String errorMessage) {
        throw new AssertionError("tickets: " + errorMessage);
      }
    });
    PresenceTestServer.await(() -> answered[0]);
    if (tickets.isEmpty()) {
      System.out.println("Order " + orderId + " has no tickets");
    }
    for (PSDKEventTicket ticket : tickets) {
      System.out.println("Order " + orderId + " ticket " + ticket.getMTicketId() + ": section " + ticket.getMSectionLabel()
          + ", row " + ticket.getMRowLabel() + ", seat " + ticket.getMSeatLabel() + ", " + ticket.getMTransferStatus());
    }
  }
}
