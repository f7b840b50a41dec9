package com.obrenor.mobile.android.library.checkout.activity;

/** Kept by the sign-up form for the policy page; it has no request of its own. */
final class CountryHandler {
    final TmSignUpActivity activity;

    CountryHandler(TmSignUpActivity activity) {
        this.activity = activity;
    }
}
