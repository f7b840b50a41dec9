package com.dranotix.voltron;

import android.util.Log;

import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;

import androidx.annotation.NonNull;

import o00.b_2;
import o00.t_2;

/**
 * Success only signals that the request completed. No response body is mapped or returned to the
 * caller.
 */
class GoogleAnalyticsRetrofitExecutor<R, D> extends NetworkExecutor<t_2<R>, D> {

  private GoogleAnalyticsRetrofitExecutor(DataMapper<t_2<R>, D> mapper, NetworkRequester<t_2<R>> networkRequester) {
    super(mapper, networkRequester);
  }

  private boolean hasMapper() {
    return mapper != null;
  }

  static <R, D> GoogleAnalyticsRetrofitExecutor withMapper(DataMapper<t_2<R>, D> mapper, b_2<R> call) {
    return new GoogleAnalyticsRetrofitExecutor<>(mapper, new Retrofit2Requester<>(call));
  }

  static <R> GoogleAnalyticsRetrofitExecutor withOutMapper(b_2<R> call) {
    return new GoogleAnalyticsRetrofitExecutor<>(null, new Retrofit2Requester<>(call));
  }

  /**
   * Copies the URL, HTTP code and status message from the response into the failure.
   */
  public NetworkFailure buildNetworkFailure(t_2<R> response) {
    NetworkFailure networkFailure = new NetworkFailure(response.h());
    networkFailure.setUrl(response.i().request().url().toString());
    networkFailure.setHttpCode(response.i().code());
    networkFailure.setServerMessage(response.i().message());
    return networkFailure;
  }

  @NonNull
  @Override
  public ResponseHolder<D> onExecute() {
    try {
      t_2<R> response = networkRequester.makeRequest();
      // Even when a mapper is set, success returns a placeholder Object rather than mapped data.
      if (response.g()) {
        return new ResponseHolder(new Object());
      } else {
        NetworkFailure nf = buildNetworkFailure(response);
        // Closed only after buildNetworkFailure has finished reading the response.
        response.e().close();
        return new ResponseHolder(nf);
      }
    } catch (RuntimeException e) {
      Log.e("TAG",e.getMessage());
      return new ResponseHolder(new NetworkFailure(e));
    }
  }

  protected static class Retrofit2Requester<R> implements NetworkExecutor.NetworkRequester<t_2<R>> {
    private final b_2<R> call;

    protected Retrofit2Requester(b_2<R> call) {
      this.call = call;
    }

    @Override
    public void cancel() {
      call.cancel();
    }

    @Override
    public t_2<R> makeRequest() throws RuntimeException {
      try {
        return call.execute();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

}
