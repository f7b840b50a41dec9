package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** OK on "this card has expired": the member picks or adds another card. */
final class ExpiredCardClickListener implements DialogInterface.OnClickListener {
    private final TicketTransferSelectCardActivity activity;

    ExpiredCardClickListener(TicketTransferSelectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
