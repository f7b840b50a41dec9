/*
 * Button handler for the transfer error dialog. After dismissing it, it calls resetRecipient with
 * true and then updateDisplay, which redraws the transfer screen from that reset state.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The transfer failed: the recipient is picked again. */
final class TransferErrorDialogListener implements DialogInterface.OnClickListener {
    private final TicketsTransferActivity activity;

    TransferErrorDialogListener(TicketsTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TicketsTransferActivity.resetRecipient(activity, true);
        activity.updateDisplay();
    }
}
