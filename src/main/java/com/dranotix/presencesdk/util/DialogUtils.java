package com.dranotix.presencesdk.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.customui.dialog.AuroraBaseDialog;

/**
 * The SDK's alert dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Tells the member that the sign-in failed; the listener hears when the dialog is answered. */
    public static void showModernAccountsAlertDialog(Activity activity, AuroraBaseDialog.ResultListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.presence_sdk_login_failed_title)
                .setMessage(R.string.presence_sdk_login_failed_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onResult((AlertDialog) dialog, which))
                .show();
    }
}
