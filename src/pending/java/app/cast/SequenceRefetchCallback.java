/*
 * Wraps a delegate token callback; success passes straight through, and failure is forwarded only
 * when a delegate exists.
 */
package app.cast;

import androidx.annotation.Nullable;

final class SequenceRefetchCallback implements TokenCallback {

  final TokenStore owner;
  final TokenCallback delegate;

  SequenceRefetchCallback(TokenStore owner, TokenCallback delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public final void onSuccess(long token) {
    if (delegate != null) {
      delegate.onSuccess(token);
    }
  }

  @Override
  public final void onFailure(long token, int statusCode, @Nullable Object data) {
    if (delegate != null) {
      int statusCode_ = statusCode;
      // Status 2001 first logs the owner's current sequence number and asks the owner's queue to
      // refetch it, then the same code goes to the delegate; with no delegate nothing happens, the
      // refetch included.
      if (statusCode == 2001) {
        owner.logger.warn("Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d", TokenStore.getSequenceNumber(owner));
        TokenStore.getQueue(owner).refetchSequenceNumber();
        statusCode_ = 2001;
      }
      delegate.onFailure(token, statusCode_, data);
    }
  }
}
