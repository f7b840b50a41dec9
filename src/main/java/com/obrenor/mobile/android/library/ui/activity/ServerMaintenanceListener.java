package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note that the ticket service is closed for now. */
final class ServerMaintenanceListener implements DialogInterface.OnClickListener {
    private final MyTicketsActivity activity;

    ServerMaintenanceListener(MyTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
