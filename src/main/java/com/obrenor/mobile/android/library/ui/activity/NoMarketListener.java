/*
 * Click handler for the dialog shown when a lookup finds no market.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** No market serves the place: the user types another. */
final class NoMarketListener implements DialogInterface.OnClickListener {
    private final LocationSettingActivity activity;

    NoMarketListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Showing the location field again lets the user enter another address and look it up.
        activity.setLocationEditVisible(true);
    }
}
