package app.crypto;

import com.oblador.keychain.exceptions.CryptoFailedException;

import k0.o0_2;
import k0.q0_2;

public class NonInteractiveDecryptionCallback implements DecryptionCallback {
  private gu.a_2.c_2 result;
  private Throwable error;

  @Override
  public void onInteractionRequired(@o0_2 gu.a_2.b_2 uiHint) {
    // Any request for user interaction becomes a failure, so this callback never prompts.
    onResult(null, new CryptoFailedException("Non interactive decryption mode."));
  }

  @Override
  public void onReady() {
    // Do nothing
  }

  @Override
  public void onResult(@q0_2 gu.a_2.c_2 result, @q0_2 Throwable error) {
    // Each call overwrites both fields, so the latest outcome replaces any earlier one.
    this.result = result;
    this.error = error;
  }

  @Override
  @q0_2
  public Throwable getError() {
    return error;
  }

  @Override
  @q0_2
  public gu.a_2.c_2 getResult() {
    return result;
  }
}
