/*
 * Receives a Status from a remote Cast call and settles a TaskCompletionSource through
 * TaskUtil.setResultOrApiException, which completes the task on success and fails it with an
 * ApiException otherwise.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskCompletionSource;

final class StatusCallbackAdapter extends IStatusCallback.Stub {

    final TaskCompletionSource completionSource;

    StatusCallbackAdapter(CastApi api, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void onResult(Status status) throws RemoteException {
        TaskUtil.setResultOrApiException(status, this.completionSource);
    }
}
