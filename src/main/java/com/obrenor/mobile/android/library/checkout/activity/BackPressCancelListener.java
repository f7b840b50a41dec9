/*
 * Handles the stay button of the back-press dialog by dismissing it, so the cart stays;
 * BackPressConfirmListener is the choice that leaves.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Staying in the cart on back. */
final class BackPressCancelListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;

    BackPressCancelListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
