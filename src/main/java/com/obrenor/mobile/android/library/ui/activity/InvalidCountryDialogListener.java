/*
 * Dialog button handler: any button press only dismisses the dialog and leaves the card form as it
 * was.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on "this card's country is not accepted". */
final class InvalidCountryDialogListener implements DialogInterface.OnClickListener {
    private final TicketsTransferNewCreditCardActivity activity;

    InvalidCountryDialogListener(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
