package com.obrenor.mobile.android.library.ui.activity;

import android.view.View;

/** Gives a view that was disabled against double taps its taps back. */
final class ReenableViewRunnable implements Runnable {
    private final AbstractTitleBarActivity activity;
    private final View view;

    ReenableViewRunnable(AbstractTitleBarActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
