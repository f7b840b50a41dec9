/*
 * Carries a credential save through the credentials API: callService wraps the stored credential
 * in a zbu and sends it with a CredentialStatusCallback through the service's getSignInIntent
 * method, so the reply's Status becomes this method's result. A failure yields the same bare
 * Status.
 */
package auth.identity.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbu;

/** Method descriptor for saving credentials. */
final class SaveCredentialMethod extends ClientApiMethod {

  /**
   * Set once in the constructor and read only when callService runs.
   */
  final Credential credential;

  /**
   * Creates an saving credentials, for the given client and credential.
   * @param credential Credential to save.
   */
  SaveCredentialMethod(CredentialsApiImpl credentialsApi, GoogleApiClient client, Credential credential) {
    super(client);
    this.credential = credential;
  }

  @Override
  protected final void callService(Context context, CredentialsServiceProxy service) throws RemoteException {
    service.getSignInIntent(new CredentialStatusCallback(this), new zbu(this.credential));
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return status;
  }
}
