package com.obrenor.mobile.android.library.ui.activity;

import android.view.View;

/** Leaving the recipient field with text that is no chosen contact: the recipient is dropped. */
final class RecipientFocusListener implements View.OnFocusChangeListener {
    private final TicketsTransferActivity activity;

    RecipientFocusListener(TicketsTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && activity.state == ContactState.CONTACT_EMPTY) {
            TicketsTransferActivity.resetRecipient(activity, false);
        }
        activity.updateDisplay();
    }
}
