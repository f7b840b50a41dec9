/*
 * Click handler for an alert's buttons: whichever button is pressed, the dialog is just dismissed
 * and nothing else happens.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the alert. */
final class AlertClickListener implements DialogInterface.OnClickListener {
    private final AbstractTitleBarActivity activity;

    AlertClickListener(AbstractTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
