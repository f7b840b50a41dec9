/*
 * Completes the deprecated register-result Task: the PendingIntent is wrapped in a
 * PendingIntentResult, which becomes the result on a successful status. Otherwise TaskUtil fails
 * the Task with an ApiException.
 */
package fido.credential;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskCompletionSource;

import fido2.PendingIntentCallback;
import fido2.PendingIntentResult;

final class RegisterResultCallback extends PendingIntentCallback {

    final TaskCompletionSource completer;

    RegisterResultCallback(Fido2Client client, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onResult(Status status, PendingIntent pendingIntent) throws RemoteException {
        // The wrapper is created before the status is checked, so it is built on both success and
        // failure.
        TaskUtil.setResultOrApiException(status, new PendingIntentResult(pendingIntent), this.completer);
    }
}
