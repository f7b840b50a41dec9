package auth.identity.internal;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

/** Generates secure random tokens for session states. */
public final class RandomTokenGenerator {

  /**
   * One shared SecureRandom serves every call; the class keeps no other state.
   */
  private static final Random random = new SecureRandom();

  /** Provides a secure random string for use in session state tokens. */
  public static String generateRandomToken() {
    // 16 bytes gives 128 random bits per token.
    byte[] stateBytes = new byte[16];
    random.nextBytes(stateBytes);
    return Base64.encodeToString(stateBytes, 0xB);
  }
}
