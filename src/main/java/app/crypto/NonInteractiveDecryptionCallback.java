/*
 * Records a decryption outcome without ever showing UI: any request for user interaction becomes a
 * failed result, and callers read the stored result or error through the getters afterwards.
 */
package app.crypto;

import com.oblador.keychain.cipherStorage.CipherStorage;
import com.oblador.keychain.exceptions.CryptoFailedException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NonInteractiveDecryptionCallback implements DecryptionCallback {
  private CipherStorage.DecryptionResult result;
  private Throwable error;

  @Override
  public void onInteractionRequired(@NonNull CipherStorage.DecryptionContext uiHint) {
    // The result is passed as null here, so getResult then returns null and getError holds this
    // exception.
    onResult(null, new CryptoFailedException("Non interactive decryption mode."));
  }

  @Override
  public void onReady() {
    // Do nothing
  }

  @Override
  public void onResult(@Nullable CipherStorage.DecryptionResult result, @Nullable Throwable error) {
    this.result = result;
    this.error = error;
  }

  @Override
  @Nullable
  public Throwable getError() {
    return error;
  }

  @Override
  @Nullable
  public CipherStorage.DecryptionResult getResult() {
    return result;
  }
}
