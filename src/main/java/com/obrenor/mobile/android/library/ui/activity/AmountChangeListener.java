/*
 * Watches the payout amount field and clears the screen's amountText on every edit, so an error
 * about the previous amount is not shown for the new one.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** A new amount typed: the amount error shown before no longer holds. */
final class AmountChangeListener implements TextWatcher {
    private final ResalePayoutActivity activity;

    AmountChangeListener(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set to an empty string, not null, on any edit, including deleting a single digit.
        activity.amountText = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
