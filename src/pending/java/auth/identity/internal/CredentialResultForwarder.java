/*
 * Wraps each credentials service reply in a CredentialResult and sets it on the waiting
 * RequestCredentialsMethod: a status-only reply gets a null credential, and a credential reply
 * carries both. onStatusAndId keeps throwing UnsupportedOperationException from the base class.
 */
package auth.identity.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/** Forwards credential results to a pending credentials request. */
final class CredentialResultForwarder extends CredentialResultCallbacks {

  final RequestCredentialsMethod pendingResult;

  CredentialResultForwarder(RequestCredentialsMethod pendingResult) {
    this.pendingResult = pendingResult;
  }

  @Override
  public final void onStatus(Status status) {
    pendingResult.setResult(new CredentialResult(status, null));
  }

  @Override
  public final void onCredentialResult(Status status, Credential credential) {
    pendingResult.setResult(new CredentialResult(status, credential));
  }
}
