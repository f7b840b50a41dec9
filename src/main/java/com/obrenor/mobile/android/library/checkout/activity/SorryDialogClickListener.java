/*
 * Click listener whose only effect is dismissing its dialog, so any dismiss listener on that
 * dialog then runs; the cart screen it holds is not called.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the sorry dialog closes it. */
final class SorryDialogClickListener implements DialogInterface.OnClickListener {
    private final TmAbstractCartActivity activity;

    SorryDialogClickListener(TmAbstractCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
