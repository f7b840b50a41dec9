package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The user turned a location provider on: the search starts again. */
final class AutoLocationRetryListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    AutoLocationRetryListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.run();
    }
}
