package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The share dialog closed: the tickets can be tapped again. */
final class ExpiredDialogListener implements DialogInterface.OnDismissListener {
    private final MyTicketsActivity activity;

    ExpiredDialogListener(MyTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.clearSelections();
    }
}
