package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note that the seats do not follow each other. */
final class NoContiguousListener implements DialogInterface.OnClickListener {
    private final AbstractTicketsActivity activity;

    NoContiguousListener(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
