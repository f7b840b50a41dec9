package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;

/** Leaving the resale cart on back: the cart is given up and the screen closes with 303. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final TmResaleCheckoutActivity activity;

    ExitConfirmListener(TmResaleCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckoutManager.getInstance().cancelCart();
        activity.setResult(303);
        activity.finish();
    }
}
