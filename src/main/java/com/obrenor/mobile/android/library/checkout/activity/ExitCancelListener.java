/*
 * Cancel handler of the resale cart exit dialog. Unlike ExitConfirmListener, it only dismisses the
 * dialog, keeping the cart and the screen.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Staying in the resale cart on back. */
final class ExitCancelListener implements DialogInterface.OnClickListener {
    private final TmResaleCheckoutActivity activity;

    ExitCancelListener(TmResaleCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
