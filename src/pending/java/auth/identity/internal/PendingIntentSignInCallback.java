/*
 * Completes a task with the PendingIntent given to onIntentResult when the Status is successful,
 * or with an ApiException otherwise. Unlike PendingIntentCompletionCallback, its onIntentResult
 * declares no RemoteException.
 */
package auth.identity.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import pk.TaskCompletionSource;

final class PendingIntentSignInCallback extends GetPhoneNumberHintIntentCallbackStub {

    final TaskCompletionSource completer;

    PendingIntentSignInCallback(
            CredentialsContext apiContext,
            TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onIntentResult( Status status,  PendingIntent pendingIntent) {
        TaskUtil.setResultOrApiException(status, pendingIntent, this.completer);
    }
}
