/*
 * Checks that NonInteractiveDecryptionCallback, when a decryption would need the user, drops any
 * earlier result and records a CryptoFailedException instead of asking the user.
 */
package app.crypto;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oblador.keychain.cipherStorage.CipherStorage;
import com.oblador.keychain.exceptions.CryptoFailedException;

import org.junit.Test;

public class NonInteractiveDecryptionCallbackTest {

  @Test
  public void aDecryptionThatNeedsTheUserFailsInsteadOfPrompting() {
    NonInteractiveDecryptionCallback callback = new NonInteractiveDecryptionCallback();
    CipherStorage.DecryptionResult earlier = new CipherStorage.DecryptionResult();
    // A result reported with a null error is stored as is.
    callback.onResult(earlier, null);
    assertSame(earlier, callback.getResult());

    // A request for interaction replaces the stored result with null and sets the error.
    callback.onInteractionRequired(new CipherStorage.DecryptionContext());
    assertNull(callback.getResult());
    assertTrue(callback.getError() instanceof CryptoFailedException);
  }
}
