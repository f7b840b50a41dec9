package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on a check message of the transfer's card form. */
final class ValidationDialogListener implements DialogInterface.OnClickListener {
    private final TicketsTransferNewCreditCardActivity activity;

    ValidationDialogListener(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
