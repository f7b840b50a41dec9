/*
 * Common base for credentials API calls run through a GoogleApiClient: doExecute unwraps the
 * client bound to CREDENTIALS_API and hands its context and service proxy to callService, which
 * each subclass implements. Callbacks then complete the call through setResult.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import yh.AuthApis;

/** Method descriptor for calling the remote service client. */
abstract class ClientApiMethod extends BaseImplementation.ApiMethodImpl {

  ClientApiMethod(GoogleApiClient client) {
    super(AuthApis.CREDENTIALS_API, client);
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws DeadObjectException, RemoteException {
    // The casts assume that the client for this API is a CredentialsClient whose service is a
    // CredentialsServiceProxy; any other type throws ClassCastException.
    CredentialsClient gmsClient = (CredentialsClient) client;
    callService(gmsClient.getContext(), (CredentialsServiceProxy) gmsClient.getService());
  }

  /** Calls the client service. */
  protected abstract void callService(Context context, CredentialsServiceProxy service)
      throws DeadObjectException, RemoteException;

  @Override
  @KeepForSdk
  public final void setResult(Object result) {
    super.setResult((Result) result);
  }
}
