package com.obrenor.mobile.android.library.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The transfer manager is idle: the review lowers its wait dialog and shows the transfer again. */
final class CartIdleReceiver extends BroadcastReceiver {
    private final TicketsTransferReviewActivity activity;

    CartIdleReceiver(TicketsTransferReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.shieldState = ShieldState.LOWER_SHIELD;
        activity.refreshWhenIdle();
    }
}
