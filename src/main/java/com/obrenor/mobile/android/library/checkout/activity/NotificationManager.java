/*
 * Shows at most one purchase error dialog; while one is showing, further errors are dropped. The
 * message is the ApiException's own message when there is one, otherwise the general error text. A
 * REMEDIATION error also gets the formatted remediation number appended. The dialog's button
 * dismisses it and finishes the purchase screen with the code passed in.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.ApiException;
import com.obrenor.mobile.android.na.R;

/** Shows the purchase errors; once read, the purchase screen closes with the code the error stands for. */
final class NotificationManager {
    private final TmPurchaseProgressActivity activity;
    private AlertDialog dialog;

    NotificationManager(TmPurchaseProgressActivity activity, byte unused) {
        this.activity = activity;
    }

    void showError(final TmPurchaseProgressActivity screen, Throwable error, final int resultCode) {
        if (isDialogShowing()) {
            return;
        }
        // Example: an ApiException with a null message, or any Throwable that is not an
        // ApiException, gets the general error text.
        String message = error instanceof ApiException && error.getMessage() != null ? error.getMessage()
                : screen.getString(R.string.tm_dialog_error_general);
        // Runs after the message is chosen, so the number is appended to either the service
        // message or the general text.
        if (error instanceof ApiException && "REMEDIATION".equals(((ApiException) error).getErrorCode())) {
            message = message + " " + AppUtils.formatNumber(AppUtils.getRemediationNumber(screen));
        }
        dialog = DialogFactory.createAlertDialog(screen, message, screen.getString(R.string.tm_sorry_dialog_title),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        screen.finishWithCode(resultCode);
                    }
                });
        dialog.show();
    }

    boolean isDialogShowing() {
        // False before the first error and after dismissal, which lets the next error show.
        return dialog != null && dialog.isShowing();
    }
}
