/*
 * Focus listener for the price field that reports a payout edit through ResalePayoutSummary's
 * static tracker.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.view.View;

/** The user starts editing the price: reported to analytics. */
final class CostFocusChangeListener implements View.OnFocusChangeListener {
    private final ResalePayoutSummary summary;

    CostFocusChangeListener(ResalePayoutSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus is tracked; losing it does nothing.
        if (hasFocus) {
            ResalePayoutSummary.trackEditPayout(summary);
        }
    }
}
