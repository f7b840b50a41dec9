/*
 * Click handler that records in Analytics whether the app is online again, then closes the dialog.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;

/** The network is back: retry takes the app online again. */
final class AttemptRetryListener implements DialogInterface.OnClickListener {
    private final AbstractActivity activity;

    AttemptRetryListener(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Connected is recorded as true only for the positive button with a network available; any
        // other button, or no network, records false.
        Analytics.setConnected(which == DialogInterface.BUTTON_POSITIVE && AppUtils.isNetworkAvailable(activity));
        dialog.dismiss();
    }
}
