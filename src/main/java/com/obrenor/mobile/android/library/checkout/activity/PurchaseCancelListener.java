/*
 * Cancel handler shared by the integrated and resale checkout screens. Whichever constructor ran
 * sets one of the two fields, but the click only dismisses the confirmation, so neither screen is
 * finished.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Cancel in the purchase confirmation. */
final class PurchaseCancelListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;
    private final TmResaleCheckoutActivity other;

    PurchaseCancelListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
        this.other = null;
    }

    PurchaseCancelListener(TmResaleCheckoutActivity other) {
        this.activity = null;
        this.other = other;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
