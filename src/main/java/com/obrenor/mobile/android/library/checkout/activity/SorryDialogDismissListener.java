package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Once the user has read that the left cart was released, the screen closes with 303 (cart gone). */
final class SorryDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TmAbstractCartActivity activity;

    SorryDialogDismissListener(TmAbstractCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(303);
        activity.finish();
    }
}
