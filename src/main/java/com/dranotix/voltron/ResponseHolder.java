/*
 * Holds one request's outcome; each constructor sets one side and leaves the other null.
 */
package com.dranotix.voltron;

/**
 * The outcome of one request: its data, or the failure.
 */
public class ResponseHolder<D> {
  private final D data;
  private final NetworkFailure failure;

  public ResponseHolder(D data) {
    this.data = data;
    this.failure = null;
  }

  public ResponseHolder(NetworkFailure failure) {
    this.data = null;
    this.failure = failure;
  }

  public boolean isSuccessful() {
    // Success depends on the failure alone, so null data still counts as success.
    return failure == null;
  }

  public D getData() {
    return data;
  }

  public NetworkFailure getFailure() {
    return failure;
  }
}
