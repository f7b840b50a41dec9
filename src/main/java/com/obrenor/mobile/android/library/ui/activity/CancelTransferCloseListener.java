/*
 * Dialog button handler whose click, for any button, only dismisses the dialog, leaving the
 * pending ticket transfer as it is.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Keeps the transfer. */
final class CancelTransferCloseListener implements DialogInterface.OnClickListener {
    private final MyMobileETicketsActivity activity;

    CancelTransferCloseListener(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
