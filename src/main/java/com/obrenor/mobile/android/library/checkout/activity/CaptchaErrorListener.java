package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a captcha error the user cannot fix: the captcha screen closes with 302. */
final class CaptchaErrorListener implements DialogInterface.OnClickListener {
    private final TmCaptchaActivity activity;

    CaptchaErrorListener(TmCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(false);
    }
}
