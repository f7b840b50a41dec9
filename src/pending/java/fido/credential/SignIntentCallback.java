/*
 * Completes the sign-intent Task: on a successful status the PendingIntent becomes the result, and
 * any other status fails the Task with an ApiException, via TaskUtil.setResultOrApiException.
 */
package fido.credential;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskCompletionSource;

import fido2.PendingIntentCallback;

final class SignIntentCallback extends PendingIntentCallback {

    final TaskCompletionSource completer;

    SignIntentCallback(Fido2Client fido2Client, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onResult(Status status, PendingIntent intent) throws RemoteException {
        TaskUtil.setResultOrApiException(status, intent, this.completer);
    }
}
