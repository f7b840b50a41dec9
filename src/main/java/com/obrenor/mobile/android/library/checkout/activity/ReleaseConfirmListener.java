package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** Yes to giving up the held primary tickets: the chosen resale offer is bought instead. */
final class ReleaseConfirmListener implements DialogInterface.OnClickListener {
    private final TmIntegratedListingsActivity activity;

    ReleaseConfirmListener(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startResaleCheckout();
    }
}
