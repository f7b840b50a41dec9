/*
 * Packages a launchApplication call for the Cast service as a RemoteCall: the fields captured at
 * construction are sent when accept runs with a connected client and a TaskCompletionSource, and
 * the task is settled through a StatusCallbackAdapter once the service reports a Status.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.List;

import tasks.TaskCompletionSource;

public final class ApplicationRemoteCall implements RemoteCall {
  public final CastApi api;
  public final String sessionId;
  public final String[] namespaces;

  @Override
  public final void accept(Object client, Object callback) throws RemoteException {
    CastApi api_ = this.api;
    String[] namespaces_ = this.namespaces;
    String sessionId_ = this.sessionId;
    // The casts require a CastApiClient whose getService returns a CastServiceProxy; any other
    // client type fails with ClassCastException.
    BaseGmsClient castApiClient = (CastApiClient) client;
    TaskCompletionSource taskSource = (TaskCompletionSource) callback;
    StatusCallbackAdapter statusCallbackAdapter = new StatusCallbackAdapter(api_, taskSource);
    ((CastServiceProxy) castApiClient.getService())
        .launchApplication(statusCallbackAdapter, namespaces_, sessionId_, null);
  }

  public ApplicationRemoteCall(CastApi api, String[] namespaces, String sessionId, List list) {
    this.api = api;
    this.namespaces = namespaces;
    this.sessionId = sessionId;
  }
}
