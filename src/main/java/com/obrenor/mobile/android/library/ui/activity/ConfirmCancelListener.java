/*
 * Dialog button handler: any button press clears the selected location on the location screen, so
 * the location found is dropped.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The user refuses the location found. */
final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    ConfirmCancelListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearSelectedLocation();
    }
}
