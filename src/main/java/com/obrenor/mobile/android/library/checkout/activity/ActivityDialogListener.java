package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the "checkout unavailable" dialog of a checkout screen leaves the screen. */
final class ActivityDialogListener implements DialogInterface.OnClickListener {
    private final TmAbstractActivity activity;

    ActivityDialogListener(TmAbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
