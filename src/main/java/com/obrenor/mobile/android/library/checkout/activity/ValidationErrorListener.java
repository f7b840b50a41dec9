/*
 * Click listener for the resale card form's check messages; it only dismisses the dialog, so the
 * user stays on the form to correct it.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a card form check message. */
final class ValidationErrorListener implements DialogInterface.OnClickListener {
    private final TmNewResaleCreditCardActivity activity;

    ValidationErrorListener(TmNewResaleCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
