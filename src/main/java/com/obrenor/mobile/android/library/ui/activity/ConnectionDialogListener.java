/*
 * Dialog button handler whose only effect, for any button, is to dismiss the dialog; the location
 * screen is left unchanged.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note about the connection. */
final class ConnectionDialogListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    ConnectionDialogListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
