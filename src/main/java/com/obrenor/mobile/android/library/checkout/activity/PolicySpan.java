/*
 * Clickable span in the sign-up terms; a tap calls the sign-up screen's getLeaveCartDialog and
 * ignores what it returns.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/** The "Privacy Policy" link of the sign-up terms. */
final class PolicySpan extends ClickableSpan {
    private final TmSignUpActivity activity;

    PolicySpan(TmSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.getLeaveCartDialog();
    }
}
