/*
 * Editor-action listener for the price field that drops focus and refreshes the payout summary on
 * any action id.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.view.KeyEvent;
import android.widget.TextView;

/** "Done" on the keyboard ends editing the price. */
final class CostEditorActionListener implements TextView.OnEditorActionListener {
    private final ResalePayoutSummary summary;

    CostEditorActionListener(ResalePayoutSummary summary) {
        this.summary = summary;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        view.clearFocus();
        summary.updateView2();
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }
}
