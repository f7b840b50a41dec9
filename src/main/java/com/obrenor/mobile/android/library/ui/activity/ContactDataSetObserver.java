package com.obrenor.mobile.android.library.ui.activity;

import android.database.DataSetObserver;

/** The contacts matching the typed recipient changed: the screen shows whether any matched. */
final class ContactDataSetObserver extends DataSetObserver {
    private final TicketsTransferActivity activity;

    ContactDataSetObserver(TicketsTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateDisplay();
    }

    @Override
    public void onInvalidated() {
        activity.updateDisplay();
    }
}
