package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** "No event" dialog, cancel: the checkout closes as if the user went back. */
final class NegativeListener implements DialogInterface.OnClickListener {
    private final TmFindTicketsActivity activity;

    NegativeListener(TmFindTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(101010001, null);
    }
}
