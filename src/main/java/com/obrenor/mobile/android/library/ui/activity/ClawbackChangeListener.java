package com.obrenor.mobile.android.library.ui.activity;

import android.view.View;

/** "See the buyer's price": shows what a buyer pays per ticket at the typed price. */
final class ClawbackChangeListener implements View.OnClickListener {
    private final ResalePayoutActivity activity;

    ClawbackChangeListener(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getPayoutSummary().setPostingPrice(activity.getPayoutSummary().getPriceAmount());
        activity.getPayoutSummary().getBuyerPayLayout().setVisibility(View.VISIBLE);
    }
}
