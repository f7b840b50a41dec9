package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the note that the ticket service is closed for now. */
final class MaintenanceDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    MaintenanceDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
