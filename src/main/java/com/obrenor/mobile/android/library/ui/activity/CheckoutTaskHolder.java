package com.obrenor.mobile.android.library.ui.activity;

/** The add-payment screen's request to the checkout service while one is under way. */
final class CheckoutTaskHolder {
    private final ResalePostingAddPaymentActivity activity;

    CheckoutTaskHolder(ResalePostingAddPaymentActivity activity) {
        this.activity = activity;
    }
}
