/*
 * Any button press dismisses the dialog it is attached to. The which argument is not checked, so
 * every button of that dialog closes it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on the review's sorry dialog closes it. */
final class SorryDialogListener implements DialogInterface.OnClickListener {
    private final TicketsTransferReviewActivity activity;

    SorryDialogListener(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
