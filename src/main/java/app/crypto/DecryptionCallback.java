package app.crypto;

import k0.o0_2;
import k0.q0_2;

/**
 * Collects a decryption outcome so callers can read it back through getResult and getError.
 */
public interface DecryptionCallback {
  void onResult(@q0_2 gu.a_2.c_2 result, @q0_2 Throwable error);

  void onInteractionRequired(@o0_2 gu.a_2.b_2 uiHint);

  void onReady();

  @q0_2
  gu.a_2.c_2 getResult();

  @q0_2
  Throwable getError();
}
