/*
 * Runnable that asks the input method manager to show the soft keyboard for the payout summary's
 * cost field.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Opens the keyboard on the amount field. */
final class FocusAmountTask implements Runnable {
    private final ResalePayoutActivity activity;

    FocusAmountTask(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request to show the keyboard, rather than a
        // direct one from the user.
        keyboard.showSoftInput(activity.getPayoutSummary().getCostEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}
