package com.dranotix.presencesdk.login;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.SDKState;

/**
 * Tells the member that the sign-in to a back end can't go on (the session expired, or the sign-in
 * failed) and offers to sign in again; declining tells the login listeners that the sign-in was cancelled.
 */
public final class TmxSessionExpiredAlert {

    private TmxSessionExpiredAlert() {
    }

    public static void showFailureAlertDialog(Activity activity, TMLoginApi.BackendName backendName, SDKState state) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int message = state == SDKState.SessionExpired
                ? R.string.presence_sdk_session_expired_message
                : R.string.presence_sdk_login_failed_message;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.presence_sdk_session_expired_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.presence_sdk_sign_in, (dialog, which) -> activity.startActivity(
                        new Intent(activity, ModernAccountsLoginActivity.class)
                                .putExtra("start_modern_accounts", true)
                                .putExtra("backend", backendName)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> TmxLoginNotifier.getInstance()
                        .notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, backendName))
                .show();
    }
}
