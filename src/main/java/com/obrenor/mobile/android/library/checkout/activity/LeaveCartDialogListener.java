package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on "your time ran out": the screen closes with 304, and the screens below give up the cart. */
final class LeaveCartDialogListener implements DialogInterface.OnClickListener {
    private final TmAbstractCartActivity activity;

    LeaveCartDialogListener(TmAbstractCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(304);
        activity.finish();
    }
}
