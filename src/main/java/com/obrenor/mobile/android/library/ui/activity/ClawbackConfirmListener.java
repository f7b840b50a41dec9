package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The note about the clawback card read: it closes. */
final class ClawbackConfirmListener implements DialogInterface.OnClickListener {
    private final ResalePayoutActivity activity;

    ClawbackConfirmListener(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
