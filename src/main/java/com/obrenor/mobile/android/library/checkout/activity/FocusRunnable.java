package com.obrenor.mobile.android.library.checkout.activity;

/** Puts the focus on the first name of the clawback card form again. */
final class FocusRunnable implements Runnable {
    private final TmNewResaleClawbackCreditCardActivity activity;

    FocusRunnable(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getFirstNameField().requestFocus();
    }
}
