/*
 * OK handler for the cart-changed dialog on the integrated checkout screen; it only dismisses the
 * dialog and leaves the screen as it is.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "your cart changed". */
final class CartChangedListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;

    CartChangedListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
