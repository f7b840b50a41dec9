package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Leaving the app after a failed start: yes closes it, no offers the retry again. */
final class CancelListener implements DialogInterface.OnClickListener {
    private final SplashScreenActivity activity;

    CancelListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            activity.showRetryDialog();
        }
    }
}
