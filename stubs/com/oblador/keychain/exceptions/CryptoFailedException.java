// Stand-in for react-native-keychain's CryptoFailedException (npm only).
package com.oblador.keychain.exceptions;

import java.security.GeneralSecurityException;

public class CryptoFailedException extends GeneralSecurityException {
  public CryptoFailedException(String message) {
    super(message);
  }
}
