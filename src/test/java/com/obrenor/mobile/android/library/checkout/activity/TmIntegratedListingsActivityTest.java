/*
 * Covers the step from the find-tickets screen to the listings. Asking for two tickets holds the
 * best available seats, shown beside the resale offers, and for EV200 a captcha must be answered
 * first. findTicketsScreen is also the way in for the other checkout tests in this package. It
 * hands the event to CheckoutManager2 rather than through the intent, and returns the controller
 * so a test can pause and resume the screen around the captcha. setUp starts the checkout server
 * and signs in, and tearDown stops it.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: asking for tickets holds the best available ones, listed beside the resale offers; a captcha when asked. */
@RunWith(RobolectricTestRunner.class)
public class TmIntegratedListingsActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Short form for callers that need only the activity, not its controller.
     */
    static TmFindTicketsActivity findTickets(String tapId) {
        return findTicketsScreen(tapId).get();
    }

    /** The find-tickets screen of the event with two tickets of its first type chosen, after Find Tickets. */
    static ActivityController<TmFindTicketsActivity> findTicketsScreen(String tapId) {
        // The intent carries no extras; the event reaches the screen through CheckoutManager2, so
        // it must be set before setup() creates the activity.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmFindTicketsActivity.class);
        com.obrenor.app.model.Event event = new com.obrenor.app.model.Event();
        event.setTapId(tapId);
        com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2.getInstance().setEvent(event);
        ActivityController<TmFindTicketsActivity> screen = Robolectric.buildActivity(TmFindTicketsActivity.class, start).setup();
        TmFindTicketsActivity find = screen.get();
        // idle runs before the forms are read, so the first form is in place before its quantity
        // is set.
        StandIn.idle();
        LinearLayout forms = (LinearLayout) find.findViewById(R.id.ticketforms);
        ((Spinner) forms.getChildAt(0).findViewById(R.id.ticketform_quantity)).setSelection(2);
        // Find Tickets sends the request; the second idle lets it complete, so the caller finds
        // the next screen, listings or captcha, already started.
        find.findViewById(R.id.icon_text_button).performClick();
        StandIn.idle();
        return screen;
    }

    @Test
    public void heldTicketsAreShownBesideTheResaleOffers() {
        TmIntegratedListingsActivity listings = StandIn.next(findTickets("EV100"), TmIntegratedListingsActivity.class);
        StandIn.wait(1);

        View best = listings.findViewById(R.id.best_available_include);
        assertEquals(View.VISIBLE, best.getVisibility());
        // The best-available block shows the held seats: section 101, row F, seats 1-2.
        assertEquals("101", ((TextView) best.findViewById(R.id.section_name)).getText().toString());
        assertEquals("F", ((TextView) best.findViewById(R.id.row_name)).getText().toString());
        assertEquals("1-2", ((TextView) best.findViewById(R.id.seats_name)).getText().toString());

        listings.findViewById(R.id.include_resale_btn_layout).performClick();
        ListView resale = (ListView) listings.findViewById(R.id.resale_listview);
        assertEquals(2, resale.getAdapter().getCount());
        // The price range is applied through getResaleOffers instead of the filter's own controls;
        // between 50 and 100 only one of the two offers stays in the list.
        listings.findViewById(R.id.filter_btn).performClick();
        listings.getResaleOffers().applyPriceFilter(50, 100);
        assertEquals(1, resale.getAdapter().getCount());
    }

    @Test
    public void captchaAnsweredAfterAWrongWordLeadsToTheHeldTickets() {
        ActivityController<TmFindTicketsActivity> findScreen = findTicketsScreen("EV200");
        TmFindTicketsActivity find = findScreen.get();
        // For EV200 the find screen goes to the captcha instead of the listings.
        TmCaptchaActivity captcha = StandIn.next(find, TmCaptchaActivity.class);
        // The find screen is paused while the captcha is on top, as in a device's lifecycle, and
        // resumed only after the captcha's result is handed back.
        findScreen.pause();
        // The cart id is read before the wrong answer so the test can show that a new cart follows
        // it.
        String firstCart = com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2.getInstance().getCart().getId();
        ((TextView) captcha.findViewById(R.id.captcha_text)).setText("wrong");
        captcha.findViewById(R.id.captcha_submit_btn).performClick();
        StandIn.idle();
        // A wrong word shows a dialog and keeps the captcha open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!captcha.isFinishing());

        // The accepted answer is built from this new cart id without its first character, so it
        // must be made from the id read after the wrong try.
        String cartId = com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2.getInstance().getCart().getId();
        assertTrue(!cartId.equals(firstCart));
        ((TextView) captcha.findViewById(R.id.captcha_text)).setText("river" + cartId.substring(1));
        captcha.findViewById(R.id.captcha_submit_btn).performClick();
        StandIn.idle();
        // 301 is the result code the captcha ends with once answered.
        assertEquals(301, shadowOf(captcha).getResultCode());
        StandIn.back(captcha, find);
        findScreen.resume();

        // After resume the find screen goes on to the listings for the same hold: section 101, and
        // two tickets in the cart.
        TmIntegratedListingsActivity listings = StandIn.next(find, TmIntegratedListingsActivity.class);
        StandIn.wait(1);
        assertEquals("101", ((TextView) listings.findViewById(R.id.section_name)).getText().toString());
        listings.findViewById(R.id.best_available_include).performClick();
        TmIntegratedCheckoutProgressActivity progress = StandIn.next(listings, TmIntegratedCheckoutProgressActivity.class);
        TmIntegratedCheckoutActivity cart = StandIn.next(progress, TmIntegratedCheckoutActivity.class);
        assertEquals("2 tickets", ((TextView) cart.findViewById(R.id.checkoutview_textview_ticket_amount)).getText().toString());
    }
}
