package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on "the transfer could not be accepted": its cart is given up and the app starts over. */
final class CartErrorListener implements DialogInterface.OnClickListener {
    private final TicketsTransferReviewActivity activity;

    CartErrorListener(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.destroyCart();
        activity.startSplashScreen();
    }
}
