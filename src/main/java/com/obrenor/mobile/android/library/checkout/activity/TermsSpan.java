package com.obrenor.mobile.android.library.checkout.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/** The "Terms of Use" link of the sign-up terms. */
final class TermsSpan extends ClickableSpan {
    private final TmSignUpActivity activity;

    TermsSpan(TmSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openTermsOfUse();
    }
}
