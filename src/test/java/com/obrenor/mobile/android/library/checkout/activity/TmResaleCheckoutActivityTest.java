/*
 * Drives the resale checkout under Robolectric against the checkout server. checkout() takes the
 * first resale offer on the EV100 listings to the resale cart summary, addCard pays with a new
 * card, and buy carries on into the purchase. These helpers have package access and are reused by
 * TmCartWebViewActivityTest and TmIntegratedCheckoutActivityTest, so changing a step here changes
 * those tests as well. setUp starts the server and signs in before each test, and tearDown stops
 * it.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: a resale offer picked beside the held tickets is bought through the resale cart summary,
 * its options (tickets, delivery, a new card) and the purchase with the insurance question.
 */
@RunWith(RobolectricTestRunner.class)
public class TmResaleCheckoutActivityTest {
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
     * Casts the view to TextView, so it fits only ids of text views.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the latest dialog, so it must be called while the dialog to answer is the
     * newest one; idle follows so the click takes effect first.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        StandIn.idle();
    }

    /** The resale cart of the event's first resale offer (two tickets), taken instead of the held ones. */
    static TmResaleCheckoutActivity checkout() {
        TmIntegratedListingsActivity listings = StandIn.next(TmIntegratedListingsActivityTest.findTickets("EV100"),
                TmIntegratedListingsActivity.class);
        StandIn.wait(1);
        listings.findViewById(R.id.include_resale_btn_layout).performClick();
        ListView resale = (ListView) listings.findViewById(R.id.resale_listview);
        // The adapter builds the row view for offer 0 because performItemClick passes it to the
        // listener; the dialog that follows is accepted to take the offer instead of the held
        // seats.
        resale.performItemClick(resale.getAdapter().getView(0, null, resale), 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        TmIntegratedCheckoutProgressActivity progress = StandIn.next(listings, TmIntegratedCheckoutProgressActivity.class);
        return StandIn.next(progress, TmResaleCheckoutActivity.class);
    }

    /** Adds a card on the resale card form the checkout opens, and pays with it. */
    static void addCard(TmResaleCheckoutActivity checkout) {
        // Unlike the standard flow, the payment row opens the payment options first, and the new
        // card form is opened from their own add button.
        checkout.findViewById(R.id.checkoutview_layout_payment).performClick();
        TmResalePaymentOptionsActivity options = StandIn.next(checkout, TmResalePaymentOptionsActivity.class);
        StandIn.wait(3);
        options.findViewById(R.id.paymentoptionview_btn_addnewcreditcard).performClick();
        TmNewResaleCreditCardActivity card = StandIn.next(options, TmNewResaleCreditCardActivity.class);
        StandIn.wait(3);
        fillCardForm(card);
        card.findViewById(R.id.text_button_right).performClick();
        StandIn.idle();
        assertEquals(card.getString(R.string.tm_credit_card_added),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        StandIn.back(card, options);
        // Row 0 is then chosen as the card to pay with; unlike the standard flow's addCard, no
        // dialog is answered on the cart afterwards.
        ListView list = (ListView) options.findViewById(R.id.paymentoptionview_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIn.back(options, checkout);
    }

    /** Fills the card form's fields with a card expiring in two years. */
    static void fillCardForm(Activity card) {
        // Field ids are found by resource name, so the same filler serves both the standard and
        // the resale card forms, as long as they share these names.
        String[][] fields = {{"newcreditcardview_edittext_fname", "Alex"}, {"newcreditcardview_edittext_lname", "Lee"},
            {"newcreditcardview_edittext_address", "1 Main Street"}, {"newcreditcardview_edittext_city", "Springfield"},
            {"newcreditcardview_edittext_zipcode", "10001"}, {"newcreditcardview_edittext_phone", "5550100"},
            {"newcreditcardview_edittext_card_num", "4111111111111111"}};
        for (String[] field : fields) {
            int id = card.getResources().getIdentifier(field[0], "id", card.getPackageName());
            ((EditText) card.findViewById(id)).setText(field[1]);
        }
        ((android.widget.Spinner) card.findViewById(R.id.newcreditcardview_spinner_expyear)).setSelection(2);
    }

    @Test
    public void resaleCartOptionsAreChosen() {
        TmResaleCheckoutActivity checkout = checkout();
        // Of the $161.00 total, $140.00 is the ticket cost, so the other charges come to $21.00.
        assertEquals("$161.00", text(checkout, R.id.total_cost));
        assertEquals("$140.00", text(checkout, R.id.checkout_textview_ticketcost));

        checkout.findViewById(R.id.checkoutview_layout_ticketinfo).performClick();
        TmResaleCartTicketDetailsActivity details = StandIn.next(checkout, TmResaleCartTicketDetailsActivity.class);
        assertEquals("201", text(details, R.id.cartticketdetailview_textview_section));

        checkout.findViewById(R.id.checkoutview_layout_delivery).performClick();
        TmResaleDeliveryOptionsActivity delivery = StandIn.next(checkout, TmResaleDeliveryOptionsActivity.class);
        StandIn.wait(3);
        ListView options = (ListView) delivery.findViewById(R.id.deliverytoption_listview);
        // Row 1 is Mail; it adds $5.00, taking the total from $161.00 to $166.00.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        StandIn.idle();
        assertTrue(delivery.isFinishing());
        StandIn.back(delivery, checkout);
        assertEquals("Mail", text(checkout, R.id.checkoutview_textview_delivery_details_title));
        assertEquals("$166.00", text(checkout, R.id.total_cost));

        addCard(checkout);
        // The card line ends with 1111, the last four digits of the number the filler typed.
        assertTrue(text(checkout, R.id.checkoutview_textview_card_number_exp).contains("1111"));
    }

    /** Pays with a new card and its security code, and confirms: the purchase screen starts. */
    static TmResalePurchaseProgressActivity buy(TmResaleCheckoutActivity checkout) {
        addCard(checkout);
        // Code 123 is the one the server accepts; StandIn.buy takes the checkout to the purchase
        // screen of the given class.
        return StandIn.buy(checkout, "123", TmResalePurchaseProgressActivity.class);
    }

    @Test
    public void resalePurchaseGoesThroughInsuranceToTheResult() {
        TmResaleCheckoutActivity checkout = checkout();
        TmResalePurchaseProgressActivity purchase = buy(checkout);
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) ((android.view.ViewGroup) insurance
                .findViewById(R.id.ticket_insurance_content_layout)).getChildAt(4);
        // Index 0 is the choice to protect the tickets, priced at 9.66 in its label; index 1,
        // checked next, leaves it out.
        assertEquals("Yes, protect my tickets (9.66)", ((TextView) choices.getChildAt(0)).getText().toString());
        ((android.widget.RadioButton) choices.getChildAt(1)).setChecked(true);
        insurance.findViewById(R.id.icon_text_button).performClick();
        StandIn.back(insurance, purchase);

        assertEquals(305, shadowOf(purchase).getResultCode());
        Intent result = shadowOf(purchase).getResultIntent();
        // The resale result is marked by TM_CHECKOUT_BUNDLE_KEY_RESALE_PURCHASE, and its order id
        // starts RO-, where the standard flow's starts ORD-.
        assertTrue(result.getBooleanExtra("TM_CHECKOUT_BUNDLE_KEY_RESALE_PURCHASE", false));
        assertTrue(result.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID").startsWith("RO-"));
        assertEquals("Mobile ticket", result.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION"));
        // The cart summary passes the same 305 on to its own caller.
        StandIn.back(purchase, checkout);
        assertEquals(305, shadowOf(checkout).getResultCode());
    }

    @Test
    public void mistypedCodeIsAskedAgainAndTheNextOneBuys() {
        TmResaleCheckoutActivity checkout = checkout();
        addCard(checkout);
        // Code 12 is refused; the dismissed dialog leaves the purchase screen with 417 before the
        // test returns to the same cart summary.
        TmResalePurchaseProgressActivity refused = StandIn.buy(checkout, "12", TmResalePurchaseProgressActivity.class);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(417, shadowOf(refused).getResultCode());
        StandIn.back(refused, checkout);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(refused); // gone, as on a device

        TmResalePurchaseProgressActivity purchase = StandIn.buy(checkout, "123", TmResalePurchaseProgressActivity.class);
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        // Checked right after the insurance screen is taken: null means no further screen was
        // started after it.
        assertNull("the insurance question is asked once", shadowOf(purchase).getNextStartedActivity());
        insurance.findViewById(R.id.icon_text_button).performClick();
        StandIn.back(insurance, purchase);
        // The second code completes the purchase with 305 even though no insurance choice was
        // checked.
        assertEquals(305, shadowOf(purchase).getResultCode());
    }
}
