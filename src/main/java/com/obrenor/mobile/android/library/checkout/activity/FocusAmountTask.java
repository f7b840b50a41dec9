package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Leave in the leave-cart dialog of the insurance question: the purchase stops with 303. */
final class FocusAmountTask implements DialogInterface.OnClickListener {
    private final TmTicketInsuranceActivity activity;

    FocusAmountTask(TmTicketInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(303);
    }
}
