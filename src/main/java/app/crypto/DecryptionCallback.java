/*
 * Contract for one decryption attempt: onResult delivers a result or an error,
 * onInteractionRequired asks for user UI, and the getters read back what was delivered.
 */
package app.crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblador.keychain.cipherStorage.CipherStorage;

public interface DecryptionCallback {
  void onResult(@Nullable CipherStorage.DecryptionResult result, @Nullable Throwable error);

  void onInteractionRequired(@NonNull CipherStorage.DecryptionContext uiHint);

  void onReady();

  @Nullable
  CipherStorage.DecryptionResult getResult();

  @Nullable
  Throwable getError();
}
