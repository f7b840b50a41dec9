package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a cart error while choosing delivery: the screen closes with 418 and the cart is given up. */
final class CartErrorListener implements DialogInterface.OnClickListener {
    private final TmDeliveryOptionsActivity activity;

    CartErrorListener(TmDeliveryOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleCloseCode(418);
    }
}
