/*
 * Dialog click listener that hands the click to whichever of two checkout screens it was built
 * for; each constructor sets one field and leaves the other null, and onClick picks the screen by
 * which field is set.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Buy in the purchase confirmation: the purchase starts. */
final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;
    private final TmResaleCheckoutActivity other;

    PurchaseConfirmListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
        this.other = null;
    }

    PurchaseConfirmListener(TmResaleCheckoutActivity other) {
        this.activity = null;
        this.other = other;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            activity.getLeaveCartDialog();
        } else {
            other.getLeaveCartDialog();
        }
    }
}
