/*
 * Click handler on the remove-posting dialog of the mobile tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Keeps the posting. */
final class RemoveResaleCloseListener implements DialogInterface.OnClickListener {
    private final MyMobileETicketsActivity activity;

    RemoveResaleCloseListener(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog, so the posting and the ticket list stay unchanged.
        dialog.dismiss();
    }
}
