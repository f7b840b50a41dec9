/*
 * Finishes a sign-in-intent task. Through TaskUtil, a successful Status sets the PendingIntent as
 * the task result, and any other Status fails the task with an ApiException.
 */
package auth.identity.internal;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import pk.TaskCompletionSource;

final class PendingIntentCompletionCallback extends GetSignInIntentCallbackStub {

    final TaskCompletionSource completer;

    PendingIntentCompletionCallback(CredentialsContext apiContext, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onIntentResult(Status status,  PendingIntent pendingIntent)
            throws RemoteException {
        TaskUtil.setResultOrApiException(status, pendingIntent, this.completer);
    }
}
