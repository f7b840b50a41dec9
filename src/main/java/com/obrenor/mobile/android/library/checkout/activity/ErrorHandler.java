/*
 * Shows at most one resale purchase error dialog at a time; handleError drops any error that
 * arrives while a dialog is still showing. The dialog's button dismisses it and finishes the
 * screen with the result code passed in for that error.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.na.R;

/** Shows the resale purchase errors; once read, the purchase screen closes with the code the error stands for. */
final class ErrorHandler {
    private final TmResalePurchaseProgressActivity activity;
    private AlertDialog dialog;

    ErrorHandler(TmResalePurchaseProgressActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog and the finish both use the screen passed in, not the stored activity.
     */
    void handleError(final TmResalePurchaseProgressActivity screen, Throwable error, final int resultCode) {
        if (isHandlingError()) {
            return;
        }
        dialog = DialogFactory.createErrorDialog(screen, screen.getString(R.string.tm_sorry_dialog_title), error,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        screen.finishWithCode(resultCode);
                    }
                });
        dialog.show();
    }

    boolean isHandlingError() {
        // False before the first error and after the dialog has been dismissed, so a later error
        // is shown again.
        return dialog != null && dialog.isShowing();
    }
}
