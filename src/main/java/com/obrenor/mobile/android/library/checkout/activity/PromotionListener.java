/*
 * OK handler on the find-tickets screen. It only dismisses the dialog and does not finish the
 * screen, unlike PositiveListener and NegativeListener.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the promotion password error closes it. */
final class PromotionListener implements DialogInterface.OnClickListener {
    private final TmFindTicketsActivity activity;

    PromotionListener(TmFindTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
