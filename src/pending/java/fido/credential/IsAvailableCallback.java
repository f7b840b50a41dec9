/*
 * Settles the availability Task: a boolean answer becomes the Task's result, and a Status reply
 * fails it with an ApiException carrying that status.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import tasks.TaskCompletionSource;

import fido2.BooleanCallbackStub;

final class IsAvailableCallback extends BooleanCallbackStub {

    final TaskCompletionSource completer;

    IsAvailableCallback(Fido2Client fido2Client, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onResult(boolean flag) throws RemoteException {
        this.completer.setResult(flag);
    }

    @Override
    public final void onStatus(Status status) throws RemoteException {
        // The Status is not inspected, so any status reported here fails the Task.
        this.completer.setException(new ApiException(status));
    }
}
