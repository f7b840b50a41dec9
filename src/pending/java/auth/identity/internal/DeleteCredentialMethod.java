/*
 * Carries a credential deletion through the credentials API: callService wraps the stored
 * credential in a zbp and sends it with a CredentialStatusCallback through the service's
 * beginSignIn method, so the remote reply's Status becomes this method's result. A failure also
 * yields the bare Status.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbp;

/** Method descriptor for deleting credentials. */
final class DeleteCredentialMethod extends ClientApiMethod {

  /**
   * Held from construction until callService runs.
   */
  final Credential credential;

  /**
   * Creates an deleting credentials, for the given client and credential.
   * @param credential Credential to delete.
   */
  DeleteCredentialMethod(CredentialsApiImpl credentialsApi, GoogleApiClient client, Credential credential) {
    super(client);
    this.credential = credential;
  }

  @Override
  protected final void callService(Context context, CredentialsServiceProxy service) throws RemoteException {
    service.beginSignIn(new CredentialStatusCallback(this), new zbp(this.credential));
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return status;
  }
}
