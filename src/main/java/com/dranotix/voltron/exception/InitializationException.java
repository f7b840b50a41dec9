package com.dranotix.voltron.exception;

/**
 * Thrown when Voltron or one of its units is used before Voltron.with has registered it.
 */
public class InitializationException extends RuntimeException {
  public InitializationException(String message) {
    super(message);
  }
}
