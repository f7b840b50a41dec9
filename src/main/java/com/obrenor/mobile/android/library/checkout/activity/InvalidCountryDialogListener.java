/*
 * OK handler for the rejected-country dialog of the card form; it only dismisses the dialog, so
 * the form stays open.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "this card's country is not accepted". */
final class InvalidCountryDialogListener implements DialogInterface.OnClickListener {
    private final TmNewCreditCardActivity activity;

    InvalidCountryDialogListener(TmNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
