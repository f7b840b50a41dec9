/*
 * Dialog button handler bound to one ticket: any button press closes the dialog and asks the
 * tickets screen to cancel that ticket's transfer.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.app.model.Ticket;

/** Cancels the transfer of the ticket. */
final class CancelTransferConfirmListener implements DialogInterface.OnClickListener {
    private final MyMobileETicketsActivity activity;
    /**
     * Fixed at construction, so each confirmation dialog needs its own listener for its ticket.
     */
    private final Ticket ticket;

    CancelTransferConfirmListener(MyMobileETicketsActivity activity, Ticket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelTransferRequest(ticket);
    }
}
