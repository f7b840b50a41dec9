/*
 * Starts TmCheckoutMainActivity as a host would and checks where each start leads. With a known
 * event's tap id it opens the find-tickets screen, filled from the checkout server. Without a tap
 * id it finishes at once with a result code. With an unknown id the find-tickets screen shows its
 * error dialog. Unlike the other checkout tests here, setUp only starts the server and signs no
 * one in.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the host starts the checkout with an event's tap id and gets the find-tickets screen. */
@RunWith(RobolectricTestRunner.class)
public class TmFindTicketsActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkoutStartShowsTheEventWithItsTicketTypes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmCheckoutMainActivity.class)
                .putExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", "EV100");
        // setup() takes the activity through create, start and resume, so the main screen has
        // already read the tap id and started the next screen when StandIn.next is called.
        TmCheckoutMainActivity main = Robolectric.buildActivity(TmCheckoutMainActivity.class, start).setup().get();
        TmFindTicketsActivity find = StandIn.next(main, TmFindTicketsActivity.class);

        assertEquals("SPRING CONCERT", ((TextView) find.findViewById(R.id.event_detail_name)).getText().toString());
        // Two children are expected in ticketforms for EV100; the first of these forms is the one
        // other tests use to pick a quantity.
        assertEquals(2, ((LinearLayout) find.findViewById(R.id.ticketforms)).getChildCount());
        assertTrue(((TextView) find.findViewById(R.id.find_ticket_terms_of_use)).getText().toString()
                .contains("Up to 8 tickets per order."));
    }

    @Test
    public void checkoutWithoutTapIdEndsWithItsResultCode() {
        // Without the TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID extra, the main screen must finish
        // during setup and leave result code 101010003 for the host.
        TmCheckoutMainActivity main = Robolectric.buildActivity(TmCheckoutMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TmCheckoutMainActivity.class)).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(101010003, shadowOf(main).getResultCode());
    }

    @Test
    public void unknownEventOffersToLeave() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmCheckoutMainActivity.class)
                .putExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", "NOPE");
        TmCheckoutMainActivity main = Robolectric.buildActivity(TmCheckoutMainActivity.class, start).setup().get();
        // An unknown tap id still reaches the find-tickets screen; the failure shows there as a
        // dialog rather than ending the checkout.
        TmFindTicketsActivity find = StandIn.next(main, TmFindTicketsActivity.class);
        assertTrue(find.getErrorDialog().isShowing());
    }
}
