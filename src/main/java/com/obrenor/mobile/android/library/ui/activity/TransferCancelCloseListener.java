/*
 * Button handler for the close choice of the cancel-transfer question. It dismisses the dialog,
 * then calls refreshTickets to redraw the tickets so they show their current state again.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Keeps the transfer: the tickets show it pending again. */
final class TransferCancelCloseListener implements DialogInterface.OnClickListener {
    private final AbstractTicketsActivity activity;

    TransferCancelCloseListener(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.refreshTickets();
    }
}
