package app.crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Collects a decryption outcome so callers can read it back through getResult and getError.
 */
public interface DecryptionCallback {
  void onResult(@Nullable gu.a_2.c_2 result, @Nullable Throwable error);

  void onInteractionRequired(@NonNull gu.a_2.b_2 uiHint);

  void onReady();

  @Nullable
  gu.a_2.c_2 getResult();

  @Nullable
  Throwable getError();
}
