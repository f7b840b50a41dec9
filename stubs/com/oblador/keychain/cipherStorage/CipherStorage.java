// Stand-in for react-native-keychain's CipherStorage (npm only): just the nested result types that
// the app's decryption handlers name.
package com.oblador.keychain.cipherStorage;

public interface CipherStorage {
  /** What a decryption gave back. */
  class DecryptionResult {
  }

  /** What a decryption needs when it must ask the user first. */
  class DecryptionContext {
  }
}
