/*
 * Dialog button handler: whichever button is pressed, it dismisses the dialog and then calls
 * setLocationEditVisible(true) on the location screen it was built with.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The address could not be placed: the user types another. */
final class InvalidLocationListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    InvalidLocationListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setLocationEditVisible(true);
    }
}
