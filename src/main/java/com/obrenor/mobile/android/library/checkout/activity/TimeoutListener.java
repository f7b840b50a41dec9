/*
 * Click listener for the time-out dialog that only dismisses it; the checkout screen it holds is
 * not called.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the time-out dialog. */
final class TimeoutListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;

    TimeoutListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
