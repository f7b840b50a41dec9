package com.obrenor.mobile.android.library.checkout.activity;

/** Puts the cursor in the first-name field of the resale card form once it is laid out. */
final class FocusNameRunnable implements Runnable {
    private final TmNewResaleCreditCardActivity activity;

    FocusNameRunnable(TmNewResaleCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getFirstNameField().requestFocus();
    }
}
