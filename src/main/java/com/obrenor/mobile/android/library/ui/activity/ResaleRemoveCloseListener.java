/*
 * Click handler that keeps a resale posting on the tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Keeps the posting: the tickets show it listed again. */
final class ResaleRemoveCloseListener implements DialogInterface.OnClickListener {
    private final AbstractTicketsActivity activity;

    ResaleRemoveCloseListener(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Refreshing after dismissal redraws the tickets so they show the posting as listed again.
        activity.refreshTickets();
    }
}
