package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a refused captcha: a new captcha is already on its way, so the dialog just closes. */
final class CaptchaRetryListener implements DialogInterface.OnClickListener {
    private final TmCaptchaActivity activity;

    CaptchaRetryListener(TmCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
