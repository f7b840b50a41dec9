package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "this card has expired" or "this card cannot pay". */
final class ExpiredDialogListener implements DialogInterface.OnClickListener {
    private final TmResalePaymentOptionsActivity activity;

    ExpiredDialogListener(TmResalePaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
