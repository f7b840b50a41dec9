/*
 * Confirm handler for the cancel-transfer question, built with the ticket the question was about.
 * It dismisses the dialog first, then asks the screen's cancelTicketTransfer to cancel that
 * ticket's transfer.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.app.model.Ticket;

/** Cancels the transfer of the ticket (and the tickets sent with it). */
final class TransferCancelListener implements DialogInterface.OnClickListener {
    private final AbstractTicketsActivity activity;
    private final Ticket ticket;

    TransferCancelListener(AbstractTicketsActivity activity, Ticket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelTicketTransfer(ticket);
    }
}
