/*
 * Generic OK handler for error dialogs on any Activity; it dismisses the dialog and does not
 * finish the screen.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** OK on an error dialog closes it. */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ErrorDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
