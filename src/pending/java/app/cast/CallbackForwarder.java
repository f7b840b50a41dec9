/*
 * Passes token results on to an optional delegate, and on failure first clears the owner's token
 * through TokenStore.setToken, so the reset happens even when no delegate is set.
 */
package app.cast;

import androidx.annotation.Nullable;

final class CallbackForwarder implements TokenCallback {

  final TokenStore owner;
  final TokenCallback delegate;

  CallbackForwarder(TokenStore owner, TokenCallback delegate) {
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
    TokenStore.setToken(owner, null);
    if (delegate != null) {
      delegate.onFailure(token, statusCode, data);
    }
  }
}
