/*
 * Runs the SDK's events and order-ticket managers against a presence server that is started with
 * sample tickets for each test and stopped after it. Both listeners append to one shared results
 * list, successes as model objects and failures as "failed: " strings. Each test waits for the
 * list to become non-empty before reading it and clears it between requests.
 */
package com.dranotix.presencesdk;

import static com.dranotix.presencesdk.PresenceTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranotix.presencesdk.event_tickets.PSDKEventTicket;
import com.dranotix.presencesdk.eventlist.PSDKEvent;
import com.dranotix.presencesdk.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PresenceServerStandIn;

/** The host app's part: the member's events, then one order's tickets, from the presence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PresenceManagersTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PresenceServerStandIn server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // start brings up the server for this application's context and withSampleTickets returns
        // the server, which is kept for stopServer.
        server = PresenceTestServer.withSampleTickets(PresenceTestServer.start(app));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private final EventsListener eventsListener = new EventsListener() {
        @Override
        public void onEventsSuccess(List<PSDKEvent> events) {
            results.addAll(events);
        }

        @Override
        public void onEventsFailure(String errorMessage) {
            results.add("failed: " + errorMessage);
        }
    };

    private final EventTicketsListener ticketsListener = new EventTicketsListener() {
        @Override
        public void onEventTicketsSuccess(List<PSDKEventTicket> eventTickets) {
            results.addAll(eventTickets);
        }

        @Override
        public void onEventTicketsFailure(String errorMessage) {
            results.add("failed: " + errorMessage);
        }
    };

    @Test
    public void theMembersEventsAndAnOrdersTickets() throws Exception {
        // The member is signed in before any request; without that the events call fails with
        // unauthorized, as the second test shows.
        PresenceTestServer.signIn(app);
        new EventsManager(app).getEvents(eventsListener);
        await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        PSDKEvent event = (PSDKEvent) results.get(0);
        assertEquals("Night Concert", event.getMEventName());
        assertEquals("E1", event.getMHostEventId());
        assertEquals("City Arena", event.getMEventVenue());
        assertEquals(2, event.getMHostOrders().size());

        results.clear();
        // The secure-entry clock's last sync time is read before the ticket request and must be
        // later afterwards, so fetching tickets also syncs that clock.
        long before = CommonUtils.getSecureEntryClock(app).getLastSync();
        new EventTicketsManager(app).getOrderTickets(event, "O1", ticketsListener);
        await(() -> !results.isEmpty());
        assertEquals(2, results.size());
        // Of the two tickets returned for order O1, the second is T2 in section 101, seat 8.
        PSDKEventTicket seat = (PSDKEventTicket) results.get(1);
        assertEquals("T2", seat.getMTicketId());
        assertEquals("101", seat.getMSectionLabel());
        assertEquals("8", seat.getMSeatLabel());
        assertEquals("O1", seat.getMOrderId());
        assertTrue(CommonUtils.getSecureEntryClock(app).getLastSync() > before);
    }

    @Test
    public void aMemberWhoIsNotSignedInOrHoldsNothingGetsFailures() throws Exception {
        new EventsManager(app).getEvents(eventsListener);
        await(() -> !results.isEmpty());
        // When no one is signed in, the failure message is the server's JSON body, which the
        // listener prefixes with "failed: ".
        assertEquals("failed: {\"error\":\"unauthorized\"}", results.get(0));

        PresenceTestServer.signIn(app);
        results.clear();
        // The event is built by hand with id E2, and the member holds nothing for it; only the
        // failure prefix is checked, not the message.
        PSDKEvent notHeld = new PSDKEvent(null, null, false, "Cup Final", null, null, null, "E2", null, null, null, null, null);
        new EventTicketsManager(app).getOrderTickets(notHeld, "O3", ticketsListener);
        await(() -> !results.isEmpty());
        assertNotNull(results.get(0));
        assertTrue(String.valueOf(results.get(0)).startsWith("failed"));
    }
}
