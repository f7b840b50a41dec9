package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The user confirms the location found: it is saved, then becomes the market. */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    ConfirmDialogListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addLocation(activity.selectedLocation);
    }
}
