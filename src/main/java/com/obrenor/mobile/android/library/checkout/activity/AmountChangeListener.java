/*
 * Handles a dialog button by dismissing the dialog and nothing more, so the insurance screen stays
 * open as it was.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Stay in the leave-cart dialog of the insurance question. */
final class AmountChangeListener implements DialogInterface.OnClickListener {
    private final TmTicketInsuranceActivity activity;

    AmountChangeListener(TmTicketInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
