package com.obrenor.mobile.android.library.setlistactivity;

import android.content.DialogInterface;

/** Closes the alert that something could not be loaded. */
final class AlertClickListener implements DialogInterface.OnClickListener {
    AlertClickListener(AbtractSetListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
