package com.dranotix.voltron;

/**
 * Receives the outcome of a NetworkCall on the main thread: either onSuccess or onFail.
 */
public interface NetworkCallback<T> {
  void onSuccess(T result);

  void onFail(NetworkFailure failure);
}
