/*
 * Remote callback for one ExecuteResultImpl. On error or disconnect it logs the event, resets the
 * owning DisplayApiImpl, and then completes the result.
 */
package cast.framework.impl;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ResultCallbackAdapter extends UnsupportedRemoteStub {
    final ExecuteResultImpl result;

    protected ResultCallbackAdapter(ExecuteResultImpl resultImpl) {

        this.result = resultImpl;
    }

    @Override
    public final void onError(int statusCode) throws RemoteException {
        DisplayApiImpl.logger().debug("onError: %d", statusCode);
        // The owner is reset before the result is delivered.
        DisplayApiImpl.reset(result.owner);

        // The status code is only logged; every error completes the result with
        // RESULT_INTERNAL_ERROR.
        SimpleResult res = new SimpleResult(Status.RESULT_INTERNAL_ERROR);
        result.setResult(res);
    }

    @Override
    public final void onDisconnected() throws RemoteException {
        DisplayApiImpl.logger().debug("onDisconnected");
        DisplayApiImpl.reset(result.owner);

        // A disconnect completes the result with RESULT_SUCCESS.
        SimpleResult res = new SimpleResult(Status.RESULT_SUCCESS);
        result.setResult(res);
    }
}
