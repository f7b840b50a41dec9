/*
 * Click listener for the negative button of the release prompt; it only dismisses the dialog,
 * leaving the held tickets and the listings screen as they are.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** No to giving up the held primary tickets. */
final class ReleaseCancelListener implements DialogInterface.OnClickListener {
    private final TmIntegratedListingsActivity activity;

    ReleaseCancelListener(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
