package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on what accepting still needs (a card, the recipient's address) closes the note. */
final class ReserveFailListener implements DialogInterface.OnClickListener {
    private final TicketsTransferReviewActivity activity;

    ReserveFailListener(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
