package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;

/** OK on a cart error in the listings: the cart is given up and the screen closes with 303. */
final class ReleaseErrorListener implements DialogInterface.OnClickListener {
    private final TmIntegratedListingsActivity activity;

    ReleaseErrorListener(TmIntegratedListingsActivity activity) {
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
