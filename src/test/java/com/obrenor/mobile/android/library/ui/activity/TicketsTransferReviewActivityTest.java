/*
 * Plays the recipient's side of a ticket transfer: opening the transfer link, supplying what the
 * transfer still needs, and landing on My Tickets with the accepted ticket. openAsRecipient signs
 * up a new member, checks that the package manager routes the transfer link to the review screen,
 * builds that screen and keeps its controller in the static field that tearDown winds down. The
 * first test opens token "TR-1" and needs a delivery choice, a new card and a card code. The
 * second creates its own transfer through TransferService and needs a postal address.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.activity.TmPurchaseProgressActivity;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.dataservices.TransferService;
import com.obrenor.mobile.android.na.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TicketsTransferReviewActivityTest {
    private CheckoutServer server;
    /**
     * Set by openAsRecipient and taken through pause, stop and destroy in tearDown.
     */
    private static ActivityController<TicketsTransferReviewActivity> review;

    @Before
    public void setUp() throws Exception {
        server = NativeStandIn.startSignedIn();
        // Moves Robolectric's SystemClock to the host's wall-clock time before any screen is
        // built.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        review.pause().stop().destroy();
        server.stop();
    }

    /**
     * Stores a successful result in into[0]. A failure throws AssertionError, so a failed call
     * fails the test. The one-element array lets the anonymous callback write a value the caller
     * can read.
     */
    private static <T> ApiCallback<T> answer(final Object[] into) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into[0] = result;
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        };
    }

    /** The recipient signs up and opens the transfer's link, which the review screen takes. */
    private static TicketsTransferReviewActivity openAsRecipient(String transferToken) {
        CheckoutApi.signUp("Sam", "sam@example.com", "secret2", 840, "10001", answer(new Object[1]));
        NativeStandIn.idle();
        // The link is limited to this app's package so that resolveActivity checks the manifest's
        // routing. Only after that check is the class set outright for building.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eventapp://www.eventapp.example/transfer?token=" + transferToken));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(TicketsTransferReviewActivity.class.getName(), screen);
        link.setClassName(RuntimeEnvironment.getApplication(), screen);
        review = Robolectric.buildActivity(TicketsTransferReviewActivity.class, link).setup();
        NativeStandIn.idle();
        return review.get();
    }

    private static String text(Activity screen, int block) {
        // Each block is a container whose android.R.id.text1 child holds its summary text.
        TextView text = screen.findViewById(block).findViewById(android.R.id.text1);
        return text.getText().toString();
    }

    /**
     * Reads the message of the newest AlertDialog, which is how the accept button reports what is
     * still missing.
     */
    private static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void paperlessTicketsAreAcceptedWithANewCardAndItsCodeAndJoinTheMembersOrder() {
        TicketsTransferReviewActivity review = openAsRecipient("TR-1");
        assertTrue(text(review, R.id.event_block).startsWith("Spring Concert"));
        assertEquals("1 ticket", ((TextView) review.findViewById(R.id.transfer_details)).getText().toString());
        // For this transfer the personal-information block is hidden, and a payment card is what
        // must be supplied.
        assertEquals(View.GONE, review.findViewById(R.id.personal_info_block).getVisibility());

        review.findViewById(R.id.delivery_block).performClick();
        TicketsTransferDeliveryOptionsActivity delivery = NativeStandIn.next(review, TicketsTransferDeliveryOptionsActivity.class);
        ((ListView) delivery.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        NativeStandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
        NativeStandIn.back(delivery, review);
        assertTrue(text(review, R.id.delivery_block), text(review, R.id.delivery_block).startsWith("Mail"));

        // Accepting before a card is chosen shows the payment-method-not-available message and
        // starts nothing.
        review.findViewById(R.id.accept_tickets_button).performClick();
        assertEquals(review.getString(R.string.tm_transfer_payment_method_not_available), lastMessage());

        review.findViewById(R.id.credit_card_block).performClick();
        TicketTransferSelectCardActivity select = NativeStandIn.next(review, TicketTransferSelectCardActivity.class);
        ListView cards = select.findViewById(R.id.listview);
        // The wrapped adapter holds the saved cards, of which there are none. The row at position
        // 0 of the outer adapter is the header, and clicking it opens the new-card screen.
        assertEquals(0, ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter().getCount());
        cards.getAdapter().getView(0, null, cards).performClick();
        TicketsTransferNewCreditCardActivity add = NativeStandIn.next(select, TicketsTransferNewCreditCardActivity.class);
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_fname)).setText("Sam");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_lname)).setText("Lee");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_address)).setText("2 Oak Road");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_city)).setText("Albany");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_zipcode)).setText("12207");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_phone)).setText("5185550100");
        ((EditText) add.findViewById(R.id.newcreditcardview_edittext_card_num)).setText("4111111111111111");
        ((Spinner) add.findViewById(R.id.newcreditcardview_spinner_expyear)).setSelection(2);
        add.getActionButton().performClick();
        NativeStandIn.idle();
        // Saving the card brings up a dialog, and its positive button confirms the save, so the
        // new-card screen finishes with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeStandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        NativeStandIn.back(add, select);
        // Clicking the first card picks it and finishes the selection screen, and the review then
        // shows the number masked down to its last four digits.
        cards.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        NativeStandIn.back(select, review);
        assertEquals("**** **** **** 1111", ((TextView) review.findViewById(R.id.credit_card_number)).getText().toString());

        review.findViewById(R.id.accept_tickets_button).performClick();
        Intent codeCheck = shadowOf(review).getNextStartedActivity();
        // The code screen lives in another package, so its class is checked by the short name left
        // after the last dot.
        assertEquals("TmCINValidationActivity", codeCheck.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Passing the card code "123" back as BUNDLE_KEY_CINN completes acceptance, and My Tickets
        // opens holding only ticket TK3.
        shadowOf(review).receiveResult(codeCheck, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_CINN", "123"));
        NativeStandIn.idle();
        MyTicketsActivity mine = NativeStandIn.next(review, MyTicketsActivity.class);
        assertEquals(1, mine.adapter.getCount());
        assertEquals("TK3", ((Ticket) mine.adapter.getItem(0)).getId());
    }

    @Test
    public void ticketsSentToAnAddressAreAcceptedOnceTheAddressIsGiven() {
        Object[] sent = new Object[1];
        // A ticket and an event built from JSON holding only their ids are enough for
        // TransferService to create the transfer.
        Ticket ticket = new Gson().fromJson("{\"id\":\"TK1\"}", Ticket.class);
        TransferService.transferTickets(new Recipient("Sam", "Lee", "sam@example.com"), Collections.singletonList(ticket), "",
                new Gson().fromJson("{\"tapId\":\"EV100\"}", Event.class), TicketsTransferReviewActivityTest.<JsonObject>answer(sent));
        NativeStandIn.idle();
        // The transfer token comes from the "requestTransferToken" field of the service's JSON
        // reply.
        TicketsTransferReviewActivity review = openAsRecipient(((JsonObject) sent[0]).get("requestTransferToken").getAsString());
        // For this transfer the card block is hidden; the accept button asks for customer
        // information instead.
        assertEquals(View.GONE, review.findViewById(R.id.credit_card_block).getVisibility());

        review.findViewById(R.id.accept_tickets_button).performClick();
        assertEquals(review.getString(R.string.tm_transfer_customer_information_not_available), lastMessage());

        review.findViewById(R.id.personal_info_block).performClick();
        TicketsTransferPersonalInfoActivity info = NativeStandIn.next(review, TicketsTransferPersonalInfoActivity.class);
        assertEquals("Sam", ((EditText) info.findViewById(R.id.tm_edittext_firstname)).getText().toString());
        // The first name is already filled from the recipient, but Done stays disabled until the
        // address, city and postcode are entered.
        assertFalse(info.findViewById(R.id.button_done).isEnabled());
        ((EditText) info.findViewById(R.id.tm_edittext_address)).setText("2 Oak Road");
        ((EditText) info.findViewById(R.id.tm_edittext_city)).setText("Albany");
        ((EditText) info.findViewById(R.id.tm_edittext_postcode)).setText("12207");
        info.findViewById(R.id.button_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        NativeStandIn.back(info, review);
        assertTrue(text(review, R.id.personal_info_block), text(review, R.id.personal_info_block).contains("2 Oak Road"));

        review.findViewById(R.id.accept_tickets_button).performClick();
        // Acceptance goes through TmPurchaseProgressActivity before My Tickets opens with TK1.
        NativeStandIn.next(review, TmPurchaseProgressActivity.class);
        MyTicketsActivity mine = NativeStandIn.next(review, MyTicketsActivity.class);
        assertEquals("TK1", ((Ticket) mine.adapter.getItem(0)).getId());
    }
}
