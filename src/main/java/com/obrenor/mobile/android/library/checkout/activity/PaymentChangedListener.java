/*
 * OK handler shared by the standard and resale delivery-option screens. Exactly one of the two
 * fields is set, by whichever constructor ran, and the click finishes that screen with success.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "your payment method changed": the new delivery option stands. */
final class PaymentChangedListener implements DialogInterface.OnClickListener {
    private final TmDeliveryOptionsActivity activity;
    private final TmResaleDeliveryOptionsActivity other;

    PaymentChangedListener(TmDeliveryOptionsActivity activity) {
        this.activity = activity;
        this.other = null;
    }

    PaymentChangedListener(TmResaleDeliveryOptionsActivity other) {
        this.activity = null;
        this.other = other;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null activity means the resale constructor ran, so other is the screen to finish.
        if (activity != null) {
            activity.finishWithSuccess();
        } else {
            other.finishWithSuccess();
        }
    }
}
