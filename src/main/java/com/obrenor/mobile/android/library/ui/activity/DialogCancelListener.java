/*
 * Dialog button handler for the payout screen: whichever button is pressed, the dialog is
 * dismissed and nothing else happens.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the payout screen's alert. */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    private final ResalePayoutActivity activity;

    DialogCancelListener(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
