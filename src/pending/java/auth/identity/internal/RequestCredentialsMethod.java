package auth.identity.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Method descriptor for requests for credentials. */
final class RequestCredentialsMethod extends ClientApiMethod {

  /**
   * Read only when the service call is made, not when this object is built.
   */
  final CredentialRequest request;

  /**
   * Creates an requests for credentials, for the given client and credential.
   * @param request Request for credentials to obtain.
   */
  RequestCredentialsMethod(CredentialsApiImpl credentialsApi, GoogleApiClient client, CredentialRequest request) {
    super(client);
    this.request = request;
  }

  @Override
  protected final void callService(Context context, CredentialsServiceProxy service) throws RemoteException {
    // The forwarder holds this method and completes it through setResult when the service replies.
    service.requestCredentials(new CredentialResultForwarder(this), this.request);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    // The failure result matches the success type so callers always receive a
    // CredentialRequestResult, here with a null credential.
    return new CredentialResult(status, null);
  }
}
