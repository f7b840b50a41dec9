/*
 * Click handler for a dialog button: whichever button is pressed, the only effect is that the
 * dialog is dismissed.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** No network: the note is closed. */
final class AttemptCancelListener implements DialogInterface.OnClickListener {
    private final AbstractActivity activity;

    AttemptCancelListener(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
