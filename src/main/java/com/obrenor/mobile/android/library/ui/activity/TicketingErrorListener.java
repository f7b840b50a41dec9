/*
 * Any button of the dialog it is set on dismisses that dialog, since which is not checked. Nothing
 * else changes on the screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the ticketing error. */
final class TicketingErrorListener implements DialogInterface.OnClickListener {
    private final AbstractTicketsActivity activity;

    TicketingErrorListener(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
