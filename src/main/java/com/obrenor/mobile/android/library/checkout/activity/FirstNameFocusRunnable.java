package com.obrenor.mobile.android.library.checkout.activity;

/** Puts the cursor in the first-name field once the form is laid out. */
final class FirstNameFocusRunnable implements Runnable {
    private final TmNewCreditCardActivity activity;

    FirstNameFocusRunnable(TmNewCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getFirstNameField().requestFocus();
    }
}
