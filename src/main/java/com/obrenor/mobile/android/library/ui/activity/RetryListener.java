/*
 * Click handler for the dialog shown when start-up loading fails.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The start-up failed: retry loads again, cancel asks whether to leave. */
final class RetryListener implements DialogInterface.OnClickListener {
    private final SplashScreenActivity activity;

    RetryListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts the loader again. Any other button opens the dialog that
        // asks whether to leave.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startupLoader.start();
        } else {
            activity.showConfirmDialog();
        }
    }
}
