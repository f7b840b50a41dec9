/*
 * Completes a begin-sign-in task when the service answers. TaskUtil sets the BeginSignInResult as
 * the task result when the status is successful and fails the task with an ApiException otherwise.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import pk.TaskCompletionSource;

final class BeginSignInCompletionCallback extends BeginSignInCallbackStub {

    final TaskCompletionSource completer;

    BeginSignInCompletionCallback(CredentialsContext apiContext, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onBeginSignInResult(Status status, BeginSignInResult beginSignInResult)
            throws RemoteException {
        TaskUtil.setResultOrApiException(status, beginSignInResult, this.completer);
    }
}
