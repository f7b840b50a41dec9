/*
 * Dialog button handler: any button press only dismisses the dialog, and the location screen it
 * was built with is not called.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note about the device clock. */
final class DateTimeDiscrepancyListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    DateTimeDiscrepancyListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
