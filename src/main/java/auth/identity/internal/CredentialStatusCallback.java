/*
 * Settles a status-only credentials call by setting the received Status as the held ResultHolder's
 * result, while the other two callbacks inherited from CredentialResultCallbacks still throw
 * UnsupportedOperationException.
 */
package auth.identity.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

/** Provides a basic implementation of the Credentials status-only API. */
final class CredentialStatusCallback extends CredentialResultCallbacks {

  private final BaseImplementation.ResultHolder resultHolder;

  CredentialStatusCallback(BaseImplementation.ResultHolder resultHolder) {
    this.resultHolder = resultHolder;
  }

  @Override
  public final void onStatus(Status status) {
    this.resultHolder.setResult(status);
  }
}
