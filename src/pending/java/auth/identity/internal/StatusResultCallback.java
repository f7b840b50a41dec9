/*
 * Status-only binder callback that completes a task from a Status alone. TaskUtil completes the
 * task successfully for a successful Status and fails it with an ApiException otherwise.
 */
package auth.identity.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;

import pk.TaskCompletionSource;

final class StatusResultCallback extends IStatusCallback.Stub {

    final TaskCompletionSource completer;

    StatusResultCallback(CredentialsContext apiContext, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onResult( Status status) throws RemoteException {
        TaskUtil.setResultOrApiException(status, this.completer);
    }
}
