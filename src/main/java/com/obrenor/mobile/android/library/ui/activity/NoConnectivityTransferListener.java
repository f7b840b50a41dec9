/*
 * Click handler for the no-connection dialog on the tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note that a transfer needs a connection. */
final class NoConnectivityTransferListener implements DialogInterface.OnClickListener {
    private final MyTicketsActivity activity;

    NoConnectivityTransferListener(MyTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button only dismisses the dialog, so the screen stays as it was.
        dialog.dismiss();
    }
}
