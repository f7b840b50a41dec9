/*
 * Transfers one bought ticket to a newly added recipient, end to end, as a signed-in member. The
 * test starts from My Tickets, checks one ticket, adds a recipient on the transfer screen, sends
 * the transfer and checks that the ticket is pending for that recipient.
 * NativeStandIn.startSignedIn gives the server that tearDown stops.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketsTransferActivityTest {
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
    public void boughtTicketGoesToTheAddedRecipientAndShowsPending() {
        // The ticket id is kept so the same ticket can be found again after the list reloads.
        MyTicketsActivity tickets = MyTicketsActivityTest.bought(false);
        String id = ((Ticket) tickets.adapter.getItem(0)).getId();
        MyTicketsActivityTest.row(tickets, 0).getCheckBox().setChecked(true);
        tickets.findViewById(R.id.layoutbtntransfer).performClick();
        TicketsTransferActivity transfer = NativeStandIn.next(tickets, TicketsTransferActivity.class);
        // The transfer button stays disabled until a recipient has been added.
        assertTrue(!transfer.findViewById(R.id.ticket_transfer_button).isEnabled());

        transfer.findViewById(R.id.button_add_recipient).performClick();
        TicketsTransferAddRecipientActivity add = NativeStandIn.next(transfer, TicketsTransferAddRecipientActivity.class);
        ((EditText) add.findViewById(R.id.tm_edittext_firstname)).setText("Robin");
        ((EditText) add.findViewById(R.id.tm_edittext_lastname)).setText("Park");
        ((EditText) add.findViewById(R.id.tm_edittext_email)).setText("robin@example");
        // "robin@example" has no part after the domain name, so Done leaves the screen open. With
        // ".com" added, Done sets result code 301, and the transfer button becomes enabled.
        add.findViewById(R.id.button_done).performClick();
        assertTrue(!add.isFinishing());
        ((EditText) add.findViewById(R.id.tm_edittext_email)).setText("robin@example.com");
        add.findViewById(R.id.button_done).performClick();
        assertEquals(301, shadowOf(add).getResultCode());
        NativeStandIn.back(add, transfer);
        assertTrue(transfer.findViewById(R.id.ticket_transfer_button).isEnabled());

        // Sending the transfer sets RESULT_OK on the transfer screen. Back on My Tickets, the
        // ticket shows PENDING eligibility and the recipient's email, and a failed check prints
        // the actual status.
        transfer.findViewById(R.id.ticket_transfer_button).performClick();
        NativeStandIn.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        NativeStandIn.back(transfer, tickets);
        Ticket sent = MyTicketsActivityTest.ticket(tickets, id);
        assertTrue(sent.getEligibilityStatus().toString(), sent.hasEligibility(EligibilityStatus.PENDING));
        assertEquals("robin@example.com", sent.getTransferRequest().getRecipient().getEmail());
    }
}
