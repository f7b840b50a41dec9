/*
 * Carries the credentials API's disable-auto-sign-in call: callService asks the service's
 * disableAutoSignIn to report through a CredentialStatusCallback that sets this method's result,
 * and a failure yields the Status itself as the result.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Method descriptor for clearing tokens. */
final class ClearCredentialStateMethod extends ClientApiMethod {

  ClearCredentialStateMethod(CredentialsApiImpl credentialsApi, GoogleApiClient client) {
    super(client);
  }

  @Override
  protected final void callService(Context context, CredentialsServiceProxy service) throws RemoteException {
    service.disableAutoSignIn(new CredentialStatusCallback(this));
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return status;
  }
}
