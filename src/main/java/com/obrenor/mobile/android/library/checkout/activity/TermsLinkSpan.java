package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** OK on the "parking could not be updated" error. */
final class TermsLinkSpan implements DialogInterface.OnClickListener {
    private final TmUpsellOptionsActivity activity;

    TermsLinkSpan(TmUpsellOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
