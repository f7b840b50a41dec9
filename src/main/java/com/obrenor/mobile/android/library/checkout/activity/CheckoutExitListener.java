package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;

/** Leaving the listings on back: the held tickets are given back and the screen closes with 303. */
final class CheckoutExitListener implements DialogInterface.OnClickListener {
    private final TmIntegratedListingsActivity activity;

    CheckoutExitListener(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckoutManager2.getInstance().removeListener(activity);
        CheckoutManager2.getInstance().clearCart();
        activity.setResult(303);
        activity.finish();
    }
}
