package com.dranotix.voltron;

import com.dranotix.voltron.internal.DataMapper;

import androidx.annotation.NonNull;

/**
 * Makes one request through its requester and turns the raw answer R into data D with its mapper.
 */
public abstract class NetworkExecutor<R, D> {
  protected final DataMapper<R, D> mapper;
  protected final NetworkRequester<R> networkRequester;

  protected NetworkExecutor(DataMapper<R, D> mapper, NetworkRequester<R> networkRequester) {
    this.mapper = mapper;
    this.networkRequester = networkRequester;
  }

  /**
   * Runs the request on the calling thread.
   */
  @NonNull
  public abstract ResponseHolder<D> onExecute();

  public void cancel() {
    networkRequester.cancel();
  }

  public interface NetworkRequester<R> {
    void cancel();

    R makeRequest() throws RuntimeException;
  }
}
