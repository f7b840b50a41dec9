package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note that the stored place is outside the region. */
final class OutsideRegionListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    OutsideRegionListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
