package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "the card could not be updated" closes the message; the list stays as it was. */
final class UpdateCardDialogListener implements DialogInterface.OnClickListener {
    private final TmResaleClawbackOptionsActivity activity;

    UpdateCardDialogListener(TmResaleClawbackOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
