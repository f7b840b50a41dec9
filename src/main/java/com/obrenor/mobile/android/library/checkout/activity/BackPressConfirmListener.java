package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;

/** Leaving the cart on back: the tickets are given back and the screen closes with 303. */
final class BackPressConfirmListener implements DialogInterface.OnClickListener {
    private final TmIntegratedCheckoutActivity activity;

    BackPressConfirmListener(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckoutManager2.getInstance().cleanup(activity);
        activity.setResult(303);
        activity.finish();
    }
}
