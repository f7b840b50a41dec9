package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the "checkout unavailable" dialog leaves the checkout; the host gets no result. */
final class CheckoutDialogListener implements DialogInterface.OnClickListener {
    private final TmCheckoutMainActivity activity;

    CheckoutDialogListener(TmCheckoutMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
