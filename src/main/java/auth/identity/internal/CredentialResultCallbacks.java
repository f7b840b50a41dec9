package auth.identity.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/** Base credentials callback whose methods reject every call; subclasses override what they handle. */
public class CredentialResultCallbacks extends CredentialsCallbackStub {

  @Override
  public void onStatus(Status status) {
    // Overridden by subclasses that expect a status-only reply.
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onStatusAndId(Status status, String id) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void onCredentialResult(Status status, Credential credential) {
    // Overridden only where a credential reply is expected.
    throw new UnsupportedOperationException();
  }
}
