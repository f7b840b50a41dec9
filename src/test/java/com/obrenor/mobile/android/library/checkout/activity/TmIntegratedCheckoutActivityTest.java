/*
 * Drives the standard, non-resale checkout end to end under Robolectric, against the checkout
 * server that setUp starts and signs into. Tickets are held from the listings screen, the cart
 * summary and its option screens are exercised, and purchases are run to their result codes.
 * checkout() is the common way in, reaching the cart through the listings and progress screens;
 * addCard and press act on the screens and dialogs those steps open. CheckoutManager2 and
 * CheckoutManager are reached through getInstance, so their carts outlive a single screen, and
 * flows that need a fresh cart clear them first. buy runs a whole purchase, in either flow, from a
 * screen that has opened the checkout.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 4 to 6: the held tickets go to the cart summary (or to "no tickets"), the cart's options are
 * chosen (delivery, a new card, parking, the card's code), and the purchase runs through the
 * insurance question to the result the host gets.
 */
@RunWith(RobolectricTestRunner.class)
public class TmIntegratedCheckoutActivityTest {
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
     * Casts the view to TextView, so only ids of text views may be passed; any other view fails
     * with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the cart summary for two held EV100 tickets: findTickets asks for the seats, the
     * best-available block on the listings is picked, and the progress screen hands over to the
     * cart. A test that calls it twice clears CheckoutManager2's cart in between, as
     * cardSavedEarlierIsEditedWithItsLastFourDigits does.
     */
    private static TmIntegratedCheckoutActivity checkout() {
        TmIntegratedListingsActivity listings = StandIn.next(TmIntegratedListingsActivityTest.findTickets("EV100"),
                TmIntegratedListingsActivity.class);
        StandIn.wait(1);
        listings.findViewById(R.id.best_available_include).performClick();
        TmIntegratedCheckoutProgressActivity progress = StandIn.next(listings, TmIntegratedCheckoutProgressActivity.class);
        return StandIn.next(progress, TmIntegratedCheckoutActivity.class);
    }

    /**
     * Clicks a button of the newest dialog, so the dialog to answer must be the latest one shown;
     * the button argument is a constant such as DialogInterface.BUTTON_POSITIVE. StandIn.idle
     * follows so the click has taken effect before the caller goes on.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        StandIn.idle();
    }

    /** Adds the card with this number on the card form the checkout opens, and pays with it. */
    private static void addCard(TmIntegratedCheckoutActivity checkout, String number) {
        // The card form is reached in two steps: the add-new-card row opens the payment options,
        // and the payment options open the new card form.
        checkout.findViewById(R.id.checkoutview_layout_addnewcard).performClick();
        TmPaymentOptionsActivity options = StandIn.next(checkout, TmPaymentOptionsActivity.class);
        TmNewCreditCardActivity card = StandIn.next(options, TmNewCreditCardActivity.class);
        StandIn.wait(3);
        // Field ids are looked up by resource name with getIdentifier, so one loop fills every
        // text field; a misspelt name makes getIdentifier return 0, and no field is found.
        String[][] fields = {{"newcreditcardview_edittext_fname", "Alex"}, {"newcreditcardview_edittext_lname", "Lee"},
            {"newcreditcardview_edittext_address", "1 Main Street"}, {"newcreditcardview_edittext_city", "Springfield"},
            {"newcreditcardview_edittext_zipcode", "10001"}, {"newcreditcardview_edittext_phone", "5550100"},
            {"newcreditcardview_edittext_card_num", number}};
        for (String[] field : fields) {
            int id = card.getResources().getIdentifier(field[0], "id", card.getPackageName());
            ((EditText) card.findViewById(id)).setText(field[1]);
        }
        ((android.widget.Spinner) card.findViewById(R.id.newcreditcardview_spinner_expyear)).setSelection(2);
        card.findViewById(R.id.text_button_right).performClick();
        StandIn.idle();
        // The save counts only if the newest dialog carries tm_credit_card_added; any other
        // message, such as tm_no_country, fails here.
        assertEquals(card.getString(R.string.tm_credit_card_added),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // StandIn.back returns from the card form to the payment options; the list is then given
        // time to reload before row 0 is chosen as the card to pay with.
        StandIn.back(card, options);
        StandIn.wait(3);
        ListView list = (ListView) options.findViewById(R.id.paymentoptionview_listview);
        // performItemClick hands a row view to the click listener, so the adapter builds one for
        // position 0 directly.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIn.back(options, checkout);
        // Back on the cart summary a dialog is waiting; its positive button is pressed so the
        // checkout is left with no open dialog.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Buys in the checkout a host screen opened, as a member does: two tickets of the event (or, with
     * resale, its first resale offer) with a new card and its code, no insurance; each screen's result
     * goes back to the screen that started it, up to the host.
     */
    public static void buy(Activity host, boolean resale) {
        // Robolectric's SystemClock keeps its own time; setting it to the wall clock makes times
        // read through SystemClock match System.currentTimeMillis for the rest of the purchase.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Both managers are reached through getInstance, so carts left by an earlier flow in the
        // same run are dropped before the new checkout starts.
        CheckoutManager2.getInstance().clearCart();
        com.obrenor.mobile.android.library.checkout.manager.CheckoutManager.getInstance().cancelCart();
        // Precondition: the host must already have started TmCheckoutMainActivity before buy is
        // called.
        TmCheckoutMainActivity main = StandIn.next(host, TmCheckoutMainActivity.class);
        TmFindTicketsActivity find = StandIn.next(main, TmFindTicketsActivity.class);
        android.widget.LinearLayout forms = find.findViewById(R.id.ticketforms);
        ((android.widget.Spinner) forms.getChildAt(0).findViewById(R.id.ticketform_quantity)).setSelection(2);
        // icon_text_button sends the quantity chosen on the first form; idle lets that request
        // finish before the listings screen is taken.
        find.findViewById(R.id.icon_text_button).performClick();
        StandIn.idle();
        TmIntegratedListingsActivity listings = StandIn.next(find, TmIntegratedListingsActivity.class);
        StandIn.wait(1);
        // With resale, the first offer in the resale list is taken and its confirmation dialog
        // accepted; otherwise the held best-available seats are used.
        if (resale) {
            listings.findViewById(R.id.include_resale_btn_layout).performClick();
            ListView offers = listings.findViewById(R.id.resale_listview);
            offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
            press(DialogInterface.BUTTON_POSITIVE);
        } else {
            listings.findViewById(R.id.best_available_include).performClick();
        }
        TmIntegratedCheckoutProgressActivity progress = StandIn.next(listings, TmIntegratedCheckoutProgressActivity.class);
        Activity checkout;
        Activity purchase;
        // Each flow pays in its own way: resale through TmResaleCheckoutActivityTest.buy, the
        // standard flow by adding a card ending 1111 and entering code 123 through StandIn.buy.
        // Both end on a purchase screen that starts the insurance question.
        if (resale) {
            checkout = StandIn.next(progress, TmResaleCheckoutActivity.class);
            purchase = TmResaleCheckoutActivityTest.buy((TmResaleCheckoutActivity) checkout);
        } else {
            checkout = StandIn.next(progress, TmIntegratedCheckoutActivity.class);
            addCard((TmIntegratedCheckoutActivity) checkout, "4111111111111111");
            purchase = StandIn.buy(checkout, "123", TmPurchaseProgressActivity.class);
        }
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        // The radio group is the fifth child (index 4) of the content layout, and index 1 is its
        // second choice; TmResaleCheckoutActivityTest shows index 0 to be the option that protects
        // the tickets.
        android.widget.RadioGroup choices = (android.widget.RadioGroup) ((android.view.ViewGroup) insurance
                .findViewById(R.id.ticket_insurance_content_layout)).getChildAt(4);
        ((android.widget.RadioButton) choices.getChildAt(1)).setChecked(true);
        insurance.findViewById(R.id.icon_text_button).performClick();
        // Screens in the order they were started, host first.
        Activity[] screens = {host, main, find, listings, progress, checkout, purchase, insurance};
        // Results travel from the innermost screen outward. i runs from 7 down to 1, so the first
        // step hands the insurance screen's result to the purchase screen and the last hands the
        // main screen's result to the host. The purchase screen sets its result only after the
        // insurance screen returns, so going the other way would pass on results not yet set.
        for (int i = screens.length - 1; i > 0; i--) {
            StandIn.back(screens[i], screens[i - 1]);
        }
    }

    @Test
    public void heldTicketsGoToTheCartSummary() {
        TmIntegratedCheckoutActivity checkout = checkout();
        // The account name, the default delivery "Mobile ticket", the $99.00 total and the ticket
        // count all come from the server's data for the two held EV100 seats.
        assertEquals("fan@example.com", text(checkout, R.id.checkoutview_account_name));
        assertEquals("Mobile ticket", text(checkout, R.id.checkoutview_textview_delivery_details_title));
        assertEquals("$99.00", text(checkout, R.id.total_cost));
        assertEquals("2 tickets", text(checkout, R.id.checkoutview_textview_ticket_amount));
        // After StandIn.wait(2) the hold timer must match 9:5\d, which accepts only 9:50 to 9:59,
        // in minutes and seconds.
        StandIn.wait(2);
        assertTrue(text(checkout, R.id.checkoutview_textview_timer).matches("9:5\\d"));
    }

    @Test
    public void noTicketsLeftEndsOnTheNoTicketsScreen() {
        // findTickets is called only to set event EV300 and ask for its seats. The progress screen
        // is then built directly with an empty intent, so it must take what it needs from the
        // managers.
        TmIntegratedListingsActivityTest.findTickets("EV300");
        TmIntegratedCheckoutProgressActivity progress = Robolectric.buildActivity(TmIntegratedCheckoutProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TmIntegratedCheckoutProgressActivity.class)).setup().get();
        StandIn.idle();
        // With no seats left for EV300, the progress screen goes to TmNoTicketsActivity instead of
        // the cart summary.
        StandIn.next(progress, TmNoTicketsActivity.class);
    }

    @Test
    public void cartOptionsAreChosen() {
        TmIntegratedCheckoutActivity checkout = checkout();
        // Each option screen is opened from its row on the cart summary and hands its result back
        // to it through StandIn.back.
        checkout.findViewById(R.id.checkoutview_layout_ticketinfo).performClick();
        TmCartTicketDetailsActivity details = StandIn.next(checkout, TmCartTicketDetailsActivity.class);
        assertEquals("101", text(details, R.id.cartticketdetailview_textview_section));

        checkout.findViewById(R.id.checkoutview_layout_delivery).performClick();
        TmDeliveryOptionsActivity delivery = StandIn.next(checkout, TmDeliveryOptionsActivity.class);
        ListView options = (ListView) delivery.findViewById(R.id.deliverytoption_listview);
        // Row 1 is the Mail option; choosing a row finishes the screen with RESULT_OK at once,
        // with no separate confirm step.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        StandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
        assertTrue(delivery.isFinishing());
        StandIn.back(delivery, checkout);
        assertEquals("Mail", text(checkout, R.id.checkoutview_textview_delivery_details_title));

        checkout.findViewById(R.id.upsell_section).performClick();
        TmUpsellOptionsActivity upsells = StandIn.next(checkout, TmUpsellOptionsActivity.class);
        ListView parking = (ListView) upsells.findViewById(R.id.upselloption_listview);
        // The row view for position 0 is built before its quantity is set to one; leaving with the
        // back key then ends the screen with RESULT_OK.
        parking.getAdapter().getView(0, null, parking);
        ((com.obrenor.mobile.android.library.checkout.views.upsell.UpsellOptionsAdapter) parking.getAdapter()).getQuantities()[0] = 1;
        upsells.onBackPressed();
        StandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(upsells).getResultCode());
        StandIn.back(upsells, checkout);
        // One of the first upsell raises the total from $99.00 to $124.00, a difference of $25.00.
        assertEquals("$124.00", text(checkout, R.id.total_cost));

        addCard(checkout, "4111111111111111");
        // The card line shows the last four digits of 4111111111111111, which are 1111.
        assertTrue(text(checkout, R.id.checkoutview_textview_card_number_exp).contains("1111"));
        // The buy button first asks for the card's code on TmCINValidationActivity, which returns
        // the typed code under BUNDLE_KEY_CINN.
        checkout.findViewById(R.id.buy_ticket_btn).performClick();
        TmCINValidationActivity cin = StandIn.next(checkout, TmCINValidationActivity.class);
        ((EditText) cin.findViewById(R.id.cinvalidation_etv)).setText("123");
        cin.findViewById(R.id.ok_btn).performClick();
        assertEquals("123", shadowOf(cin).getResultIntent().getStringExtra("BUNDLE_KEY_CINN"));
    }

    @Test
    public void mailDeliveryShowsItsDescription() {
        TmIntegratedCheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.checkoutview_layout_delivery).performClick();
        TmDeliveryOptionsActivity delivery = StandIn.next(checkout, TmDeliveryOptionsActivity.class);
        ListView options = (ListView) delivery.findViewById(R.id.deliverytoption_listview);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        StandIn.idle();
        StandIn.back(delivery, checkout);
        // Once Mail is chosen, the summary under the delivery title becomes visible and holds that
        // option's description.
        TextView summary = (TextView) checkout.findViewById(R.id.checkoutview_textview_delivery_details_summary);
        assertEquals(android.view.View.VISIBLE, summary.getVisibility());
        assertEquals("Tickets by post", summary.getText().toString());
    }

    @Test
    public void cardSavedEarlierIsEditedWithItsLastFourDigits() {
        // A card added in one cart outlives it: the cart is cleared and a new checkout opened, and
        // the saved card is offered again in the payment options.
        addCard(checkout(), "4111111111111111");
        CheckoutManager2.getInstance().clearCart();
        TmIntegratedCheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.checkout_selected_payment_layout).performClick();
        TmPaymentOptionsActivity options = StandIn.next(checkout, TmPaymentOptionsActivity.class);
        StandIn.wait(3);
        // text_button_right on the payment options is pressed before the row is chosen, so
        // choosing row 0 opens the card form for that card instead of selecting it.
        options.findViewById(R.id.text_button_right).performClick();
        StandIn.wait(3);
        ListView list = (ListView) options.findViewById(R.id.paymentoptionview_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TmNewCreditCardActivity card = StandIn.next(options, TmNewCreditCardActivity.class);
        StandIn.wait(3);
        // The saved card is shown masked, with only its last four digits, 1111, in the clear.
        assertEquals("**** **** **** 1111", text(card, R.id.newcreditcardview_edittext_card_num));
    }

    @Test
    public void cardWithNoCountryChosenIsNotSaved() {
        TmIntegratedCheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.checkoutview_layout_addnewcard).performClick();
        TmPaymentOptionsActivity options = StandIn.next(checkout, TmPaymentOptionsActivity.class);
        TmNewCreditCardActivity card = StandIn.next(options, TmNewCreditCardActivity.class);
        StandIn.wait(3);
        // The shared filler fills every text field and the expiry year, so the country spinner set
        // to index 0 is the only field without a choice, and saving must bring up tm_no_country.
        TmResaleCheckoutActivityTest.fillCardForm(card);
        ((android.widget.Spinner) card.findViewById(R.id.newcreditcardview_spinner_country)).setSelection(0);
        card.findViewById(R.id.text_button_right).performClick();
        StandIn.idle();
        assertEquals(card.getString(R.string.tm_no_country),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void purchaseGoesThroughInsuranceToTheResult() {
        TmIntegratedCheckoutActivity checkout = checkout();
        addCard(checkout, "4111111111111111");
        // The code is set straight on CheckoutManager2, so the buy button skips
        // TmCINValidationActivity and goes to the confirm dialog accepted on the next line.
        CheckoutManager2.getInstance().setCin("123");
        checkout.findViewById(R.id.buy_ticket_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TmPurchaseProgressActivity purchase = StandIn.next(checkout, TmPurchaseProgressActivity.class);
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) ((android.view.ViewGroup) insurance
                .findViewById(R.id.ticket_insurance_content_layout)).getChildAt(4);
        ((android.widget.RadioButton) choices.getChildAt(1)).setChecked(true);
        insurance.findViewById(R.id.icon_text_button).performClick();
        StandIn.back(insurance, purchase);

        // 305 is the result code the purchase screen sets once insurance is answered; its intent
        // carries the event name, an order id starting ORD- and the delivery description back to
        // the host.
        assertEquals(305, shadowOf(purchase).getResultCode());
        Intent result = shadowOf(purchase).getResultIntent();
        assertEquals("Spring Concert", result.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_NAME"));
        assertTrue(result.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID").startsWith("ORD-"));
        assertEquals("Mobile ticket", result.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION"));
        // Handing the purchase result back makes the cart summary pass the same 305 on to its own
        // caller.
        StandIn.back(purchase, checkout);
        assertEquals(305, shadowOf(checkout).getResultCode());
    }

    @Test
    public void refusedCardEndsThePurchaseWith417() {
        TmIntegratedCheckoutActivity checkout = checkout();
        // The server refuses the number ending 1112: the purchase screen shows that message and,
        // once the dialog is dismissed, ends with 417.
        addCard(checkout, "4111111111111112");
        CheckoutManager2.getInstance().setCin("123");
        checkout.findViewById(R.id.buy_ticket_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TmPurchaseProgressActivity purchase = StandIn.next(checkout, TmPurchaseProgressActivity.class);
        assertEquals("The card was refused.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(417, shadowOf(purchase).getResultCode());
    }

    @Test
    public void mistypedCodeIsAskedAgainAndTheNextOneBuys() {
        TmIntegratedCheckoutActivity checkout = checkout();
        addCard(checkout, "4111111111111111");
        // The short code 12 is refused and also ends with 417. Back on the same cart summary the
        // card is still chosen, so only the code is entered again.
        TmPurchaseProgressActivity refused = StandIn.buy(checkout, "12", TmPurchaseProgressActivity.class);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(417, shadowOf(refused).getResultCode());
        StandIn.back(refused, checkout);

        TmPurchaseProgressActivity purchase = StandIn.buy(checkout, "123", TmPurchaseProgressActivity.class);
        TmTicketInsuranceActivity insurance = StandIn.next(purchase, TmTicketInsuranceActivity.class);
        // Here the insurance screen is left without a choice checked, and the purchase still ends
        // with 305.
        insurance.findViewById(R.id.icon_text_button).performClick();
        StandIn.back(insurance, purchase);
        assertEquals(305, shadowOf(purchase).getResultCode());
    }
}
