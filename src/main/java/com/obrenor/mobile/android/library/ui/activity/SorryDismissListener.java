package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Once the member has read that the left transfer's cart was given back, the app starts over. */
final class SorryDismissListener implements DialogInterface.OnDismissListener {
    private final TicketsTransferReviewActivity activity;

    SorryDismissListener(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.destroyCart();
        activity.startSplashScreen();
    }
}
