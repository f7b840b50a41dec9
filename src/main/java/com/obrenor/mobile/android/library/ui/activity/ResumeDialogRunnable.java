package com.obrenor.mobile.android.library.ui.activity;

/** Takes down the shield shown on resume once its time is up. */
final class ResumeDialogRunnable implements Runnable {
    private final AbstractTitleBarActivity activity;

    ResumeDialogRunnable(AbstractTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissTitleBarDialog();
    }
}
