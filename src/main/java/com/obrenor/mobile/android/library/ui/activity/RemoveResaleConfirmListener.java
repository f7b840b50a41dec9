/*
 * Click handler that confirms removal of one ticket's resale posting on the mobile tickets screen.
 * It passes that ticket to the activity.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.app.model.Ticket;

/** Removes the resale posting of the ticket. */
final class RemoveResaleConfirmListener implements DialogInterface.OnClickListener {
    private final MyMobileETicketsActivity activity;
    private final Ticket ticket;

    RemoveResaleConfirmListener(MyMobileETicketsActivity activity, Ticket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the cancel request starts, so it is not left open while the
        // request runs.
        dialog.dismiss();
        activity.cancelResalePosting(ticket);
    }
}
