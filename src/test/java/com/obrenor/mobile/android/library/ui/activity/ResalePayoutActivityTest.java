/*
 * Follows a bought ticket through to a resale listing. The ticket is selected on the tickets
 * screen reached through MyTicketsActivityTest. A bank account is added as the payout method, and
 * a clawback card and a price must be set before the list button is enabled. Screens are built
 * from each started intent with NativeStandIn.next and results go back with NativeStandIn.back,
 * except the clawback options screen, which is never built and whose result is fed straight to the
 * payout screen. The test ends by checking the ticket's eligibility back on the tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResalePayoutActivityTest {
    /**
     * Started with the sample member signed in before the test and stopped after it.
     */
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = NativeStandIn.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void boughtTicketIsListedOnceABankAccountAndAClawbackCardAreSetAndThePriceIsInRange() {
        MyTicketsActivity tickets = MyTicketsActivityTest.bought(false);
        // The id is saved because after listing, the screen shows the event's tickets again, so
        // position 1 may hold another ticket.
        String id = ((Ticket) tickets.adapter.getItem(1)).getId();
        MyTicketsActivityTest.row(tickets, 1).getCheckBox().setChecked(true);
        tickets.findViewById(R.id.layoutbtnsell).performClick();
        ResalePayoutActivity payout = NativeStandIn.next(tickets, ResalePayoutActivity.class);

        // Get paid opens the payment choice, and direct deposit leads to the bank account form.
        payout.findViewById(R.id.tm_resale_getpaid_layout).performClick();
        ResalePostingSelectPaymentActivity select = NativeStandIn.next(payout, ResalePostingSelectPaymentActivity.class);
        select.findViewById(R.id.direct_deposit_block).performClick();
        ResalePostingAddPaymentActivity add = NativeStandIn.next(select, ResalePostingAddPaymentActivity.class);
        ((EditText) add.findViewById(R.id.first_name)).setText("Alex");
        ((EditText) add.findViewById(R.id.last_name)).setText("Morgan");
        ((EditText) add.findViewById(R.id.routing_number)).setText("021000022");
        ((EditText) add.findViewById(R.id.account_number)).setText("123456789");
        // The title bar's right button submits the form; with this routing number the form stays
        // open and shows its error message.
        add.getTitleBar().getRightButton().performClick();
        assertEquals(TextView.VISIBLE, add.findViewById(R.id.error_message).getVisibility());
        ((EditText) add.findViewById(R.id.routing_number)).setText("021000021");
        // With the second routing number the form is accepted and, after the looper idles,
        // finishes with RESULT_OK.
        add.getTitleBar().getRightButton().performClick();
        NativeStandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The result is passed from the form to the selection screen, then to the payout screen,
        // whose label ends with 6789, the last four digits of the account number.
        NativeStandIn.back(add, select);
        NativeStandIn.back(select, payout);
        assertEquals("Bank account ending in 6789",
                ((TextView) payout.findViewById(R.id.tm_resale_getpaid_label)).getText().toString());

        // This card has no last4Digits; chosen as the clawback card, it leaves the list button
        // disabled even with a price of 60.
        PaymentMethod noDigits = CheckoutApi.read(com.google.gson.JsonParser.parseString("{\"id\":\"RI8\",\"paymentCard\":{\"issuer\":"
                + "\"VISA\",\"subIssuer\":\"VISA\",\"expirationMonth\":12,\"expirationYear\":2035}}"), PaymentMethod.class);
        ((EditText) payout.findViewById(R.id.tm_resell_payout_cost_edittext)).setText("60");
        payout.findViewById(R.id.checkout_selected_payment_layout).performClick();
        // The clawback screen that was started is never built; its RESULT_OK with the card extra
        // is handed straight to the payout screen.
        shadowOf(payout).receiveResult(shadowOf(payout).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_SELECTED_CLAWBACK", (Parcelable) noDigits));
        assertTrue(!payout.findViewById(R.id.resale_list_ticket_button).isEnabled());

        PaymentMethod card = CheckoutApi.read(com.google.gson.JsonParser.parseString("{\"id\":\"RI9\",\"paymentCard\":{\"issuer\":"
                + "\"VISA\",\"subIssuer\":\"VISA\",\"last4Digits\":\"1111\",\"expirationMonth\":12,\"expirationYear\":2035}}"),
                PaymentMethod.class);
        payout.findViewById(R.id.checkout_selected_payment_layout).performClick();
        Intent clawback = shadowOf(payout).getNextStartedActivity();
        // The regex strips everything up to the last dot, leaving the simple class name.
        assertEquals("TmResaleClawbackOptionsActivity", clawback.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(payout).receiveResult(clawback, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_SELECTED_CLAWBACK", (Parcelable) card));
        ((EditText) payout.findViewById(R.id.tm_resell_payout_cost_edittext)).setText("600");
        assertTrue(!payout.findViewById(R.id.resale_list_ticket_button).isEnabled());
        ((EditText) payout.findViewById(R.id.tm_resell_payout_cost_edittext)).setText("60");
        assertTrue(payout.findViewById(R.id.resale_list_ticket_button).isEnabled());
        // Listing finishes the payout screen with RESULT_OK; after that result reaches the tickets
        // screen, the ticket found by its saved id is listed for sale.
        payout.findViewById(R.id.resale_list_ticket_button).performClick();
        NativeStandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(payout).getResultCode());

        NativeStandIn.back(payout, tickets);
        Ticket listed = MyTicketsActivityTest.ticket(tickets, id);
        assertTrue(listed.getEligibilityStatus().toString(), listed.hasEligibility(EligibilityStatus.LISTED_FOR_SALE));
    }
}
