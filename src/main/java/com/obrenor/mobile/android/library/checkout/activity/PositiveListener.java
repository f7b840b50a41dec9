package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** "No event" dialog, OK: the checkout closes as if the user went back. */
final class PositiveListener implements DialogInterface.OnClickListener {
    private final TmFindTicketsActivity activity;

    PositiveListener(TmFindTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(101010001, null);
    }
}
