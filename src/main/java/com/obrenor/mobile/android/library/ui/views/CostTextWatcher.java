/*
 * Text watcher on the price field that has the payout summary recompute after every edit.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.text.Editable;
import android.text.TextWatcher;

/** The typed price changed: the summary checks it again. */
final class CostTextWatcher implements TextWatcher {
    private final ResalePayoutSummary summary;

    CostTextWatcher(ResalePayoutSummary summary) {
        this.summary = summary;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-change hook acts, so the summary reads the finished text; each edit
        // causes one update.
        summary.updateView2();
    }
}
