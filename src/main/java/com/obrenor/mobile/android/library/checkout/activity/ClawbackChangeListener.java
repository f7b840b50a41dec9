package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on a cart error during the insurance question: the purchase stops with 303. */
final class ClawbackChangeListener implements DialogInterface.OnClickListener {
    private final TmTicketInsuranceActivity activity;

    ClawbackChangeListener(TmTicketInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(303);
    }
}
