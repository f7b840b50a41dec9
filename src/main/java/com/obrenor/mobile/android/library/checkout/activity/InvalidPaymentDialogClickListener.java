/*
 * OK handler for the invalid-payment dialog; it only dismisses the dialog and leaves the payment
 * options screen open.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "this card cannot pay". */
final class InvalidPaymentDialogClickListener implements DialogInterface.OnClickListener {
    private final TmPaymentOptionsActivity activity;

    InvalidPaymentDialogClickListener(TmPaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
