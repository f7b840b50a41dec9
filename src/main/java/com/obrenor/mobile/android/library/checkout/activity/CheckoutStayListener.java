/*
 * Handler for choosing to stay. Unlike CheckoutExitListener, it only dismisses the dialog, so the
 * cart and the manager listener stay in place.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Staying on the listings on back. */
final class CheckoutStayListener implements DialogInterface.OnClickListener {
    private final TmIntegratedListingsActivity activity;

    CheckoutStayListener(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
