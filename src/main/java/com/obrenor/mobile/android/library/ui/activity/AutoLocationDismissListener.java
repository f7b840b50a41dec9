/*
 * Dialog button handler: any button press only dismisses the dialog, and no method of the location
 * screen it was built with is called.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The user does not turn a location provider on. */
final class AutoLocationDismissListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    AutoLocationDismissListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
