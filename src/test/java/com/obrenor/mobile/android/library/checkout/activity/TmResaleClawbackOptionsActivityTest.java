/*
 * Drives the clawback card choice with Robolectric against a CheckoutServer that is started and
 * signed in to before each test and stopped after it. options builds the screen from an intent
 * carrying an empty PostingSetup and an event date some days ahead, addCard goes through the card
 * form behind the list's last row and comes back to the list, and tapFirst picks row 0. The tests
 * call them in that order, because tapFirst expects the added card ending in 1111 at position 0.
 * They then read the finishing state, the result code and the BUNDLE_KEY_SELECTED_CLAWBACK extra,
 * or the dialog shown when the card is refused.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the seller adds a card on the clawback card form and picks it as the clawback card. */
@RunWith(RobolectricTestRunner.class)
public class TmResaleClawbackOptionsActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to a server of its own.
     */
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

    /** The clawback choice as the seller's payout screen opens it, for an event this many days ahead. */
    private static TmResaleClawbackOptionsActivity options(int days) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmResaleClawbackOptionsActivity.class);
        start.putExtra("BUNDLE_KEY_POSTING_SETUP", new PostingSetup());
        // 86400000 is the milliseconds in a day; the L keeps the product a long, since 1830 days
        // gives 158,112,000,000, far past the int range.
        start.putExtra("BUNDLE_KEY_EVENT_DATE_LONG", System.currentTimeMillis() + days * 86400000L);
        TmResaleClawbackOptionsActivity options = Robolectric.buildActivity(TmResaleClawbackOptionsActivity.class, start)
                .setup().get();
        // Lets queued work finish, so the list is filled before a test reads it.
        StandIn.idle();
        return options;
    }

    /** Adds a card expiring in two years through the form behind the list's add button. */
    private static void addCard(TmResaleClawbackOptionsActivity options) {
        ListView list = (ListView) options.findViewById(R.id.paymentoptionview_listview);
        // The add button lives in the last row, so that row is built through the adapter and its
        // button clicked directly, with no need for it to be laid out on screen.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.paymentoptionview_btn_addnewcreditcard).performClick();
        // Picks up the card form that the click started, so the test can fill it in.
        TmNewResaleClawbackCreditCardActivity card = StandIn.next(options, TmNewResaleClawbackCreditCardActivity.class);
        TmResaleCheckoutActivityTest.fillCardForm(card);
        card.findViewById(R.id.text_button_right).performClick();
        StandIn.idle();
        // The save asks for confirmation; only after the positive button does the form close with
        // RESULT_OK.
        TmResaleCheckoutActivityTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // Brings the form's result back to the choice screen, which then lists the new card.
        StandIn.back(card, options);
    }

    private static void tapFirst(TmResaleClawbackOptionsActivity options) {
        ListView list = (ListView) options.findViewById(R.id.paymentoptionview_listview);
        // Item click on row 0 with id 0, the way a tap on the first card would arrive.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIn.idle();
    }

    @Test
    public void addedCardIsChosenAsTheClawbackCard() {
        // An event 30 days ahead falls well inside the two years before the added card expires.
        TmResaleClawbackOptionsActivity options = options(30);
        addCard(options);
        tapFirst(options);

        assertTrue(options.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // The picked card comes back as a parcelable PaymentMethod carrying the card and its
        // billing address.
        PaymentMethod chosen = shadowOf(options).getResultIntent().getParcelableExtra("BUNDLE_KEY_SELECTED_CLAWBACK");
        assertEquals("1111", chosen.getPaymentCard().getLast4Digits());
        assertTrue(chosen.getPaymentCard().isClawback());
        assertEquals("1 Main Street", chosen.getAddress().getStreetLine1());
    }

    @Test
    public void cardAddedAsTheChoiceOpensIsChosen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmResaleClawbackOptionsActivity.class);
        start.putExtra("BUNDLE_KEY_POSTING_SETUP", new PostingSetup());
        start.putExtra("BUNDLE_KEY_EVENT_DATE_LONG", System.currentTimeMillis() + 30 * 86400000L);
        // With this flag set the screen opens the card form by itself, so the test skips the click
        // on the add row.
        start.putExtra("ADD_NEW_CREDIT_CARD", true);
        TmResaleClawbackOptionsActivity options = Robolectric.buildActivity(TmResaleClawbackOptionsActivity.class, start)
                .setup().get();
        StandIn.idle();
        TmNewResaleClawbackCreditCardActivity card = StandIn.next(options, TmNewResaleClawbackCreditCardActivity.class);
        TmResaleCheckoutActivityTest.fillCardForm(card);
        card.findViewById(R.id.text_button_right).performClick();
        StandIn.idle();
        TmResaleCheckoutActivityTest.press(DialogInterface.BUTTON_POSITIVE);
        StandIn.back(card, options);
        tapFirst(options);

        assertTrue(options.isFinishing());
        PaymentMethod chosen = shadowOf(options).getResultIntent().getParcelableExtra("BUNDLE_KEY_SELECTED_CLAWBACK");
        assertEquals("1111", chosen.getPaymentCard().getLast4Digits());
    }

    @Test
    public void cardExpiringBeforeTheEventIsRefused() {
        // 5 × 366 = 1830 days, about five years, is past the card's two-year expiry, so the same
        // steps must be refused.
        TmResaleClawbackOptionsActivity options = options(5 * 366);
        addCard(options);
        tapFirst(options);

        // Instead of closing with a result, the screen stays open and shows a dialog with the
        // invalid clawback card message.
        assertTrue(!options.isFinishing());
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(((android.widget.TextView) shown.findViewById(android.R.id.message)).getText().toString()
                .contains(options.getString(R.string.tm_dialog_box_invalidate_clawback_cc_message_text)));
    }
}
