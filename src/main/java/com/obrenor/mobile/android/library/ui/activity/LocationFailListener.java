package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The device could not find its location: the user types an address. */
final class LocationFailListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    LocationFailListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setLocationEditVisible(true);
    }
}
