package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** "Leave the transfer?": return stays on the review; close gives the cart back and leaves. */
final class LeaveCartClickListener implements DialogInterface.OnClickListener {
    private final TicketsTransferReviewActivity activity;

    LeaveCartClickListener(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            activity.destroyCart();
            activity.finish();
        }
    }
}
