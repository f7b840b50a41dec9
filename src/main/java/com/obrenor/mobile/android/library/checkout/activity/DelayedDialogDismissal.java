package com.obrenor.mobile.android.library.checkout.activity;

/** A moment after a screen resumes, its wait shield goes and taps are taken again. */
final class DelayedDialogDismissal implements Runnable {
    private final TmAbstractTitleBarActivity activity;

    DelayedDialogDismissal(TmAbstractTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dismissErrorDialog();
            activity.hasTitleBarChanges = true;
        }
    }
}
