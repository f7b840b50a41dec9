/*
 * Click listener for the new-card form's check messages that only dismisses the message, leaving
 * the form and its typed values for correction.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a form check message. */
final class ValidationDialogListener implements DialogInterface.OnClickListener {
    private final TmNewCreditCardActivity activity;

    ValidationDialogListener(TmNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
