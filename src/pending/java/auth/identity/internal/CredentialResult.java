/*
 * Immutable pairing of a Status with a Credential that may be null, returned by credential
 * requests; the failure result of RequestCredentialsMethod and status-only replies from
 * CredentialResultForwarder both build it with a null credential.
 */
package auth.identity.internal;

import ai.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import k0.Nullable;

/** Wraps auth result data. */
public final class CredentialResult implements CredentialRequestResult {

  @Nullable private final Credential credential;
  private final Status status;

  public CredentialResult(Status status, @Nullable Credential credential) {
    this.status = status;
    this.credential = credential;
  }

  @Override
  @Nullable
  public final Credential getCredential() {
    return this.credential;
  }

  @Override
  public final Status getStatus() {
    return this.status;
  }
}
