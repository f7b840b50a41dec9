/*
 * Reports a token result to the owner's pending task: success calls c(null) on it, a nonzero
 * failure status calls b with an IOException, and failure status 0 leaves it untouched.
 */
package app.cast;

import java.io.IOException;

import androidx.annotation.Nullable;

final class TimeoutCallback implements TokenCallback {

  final TokenStore owner;

  TimeoutCallback(TokenStore owner) {
    this.owner = owner;
  }

  @Override
  public final void onSuccess(long id) {
    TokenStore.getPendingTask(owner).c(null);
  }

  @Override
  public final void onFailure(long id, int statusCode, @Nullable Object data) {
    if (statusCode != 0) {
      TokenStore.getPendingTask(owner).b(new IOException("storing session is timeout"));
    }
  }
}
