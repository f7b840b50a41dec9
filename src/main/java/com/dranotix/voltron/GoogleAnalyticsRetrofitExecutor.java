/*
 * Runs one Retrofit call synchronously and wraps its outcome in a ResponseHolder. The request goes
 * through Retrofit2Requester, which turns IOExceptions into RuntimeExceptions. onExecute turns a
 * successful response into a placeholder object, and an unsuccessful response or a thrown
 * exception into a NetworkFailure. The response body is not mapped in onExecute, so the holder
 * carries only success or failure.
 */
package com.dranotix.voltron;

import android.util.Log;

import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

class GoogleAnalyticsRetrofitExecutor<R, D> extends NetworkExecutor<Response<R>, D> {

  private GoogleAnalyticsRetrofitExecutor(DataMapper<Response<R>, D> mapper, NetworkRequester<Response<R>> networkRequester) {
    super(mapper, networkRequester);
  }

  private boolean hasMapper() {
    return mapper != null;
  }

  static <R, D> GoogleAnalyticsRetrofitExecutor withMapper(DataMapper<Response<R>, D> mapper, Call<R> call) {
    return new GoogleAnalyticsRetrofitExecutor<>(mapper, new Retrofit2Requester<>(call));
  }

  static <R> GoogleAnalyticsRetrofitExecutor withOutMapper(Call<R> call) {
    return new GoogleAnalyticsRetrofitExecutor<>(null, new Retrofit2Requester<>(call));
  }

  /**
   * Takes the message, URL, HTTP code and server message from the raw OkHttp response; a 404, for
   * example, records code 404 and the request's full URL.
   */
  public NetworkFailure buildNetworkFailure(Response<R> response) {
    NetworkFailure networkFailure = new NetworkFailure(response.message());
    networkFailure.setUrl(response.raw().request().url().toString());
    networkFailure.setHttpCode(response.raw().code());
    networkFailure.setServerMessage(response.raw().message());
    return networkFailure;
  }

  @NonNull
  @Override
  public ResponseHolder<D> onExecute() {
    try {
      Response<R> response = networkRequester.makeRequest();
      if (response.isSuccessful()) {
        return new ResponseHolder(new Object());
      } else {
        NetworkFailure nf = buildNetworkFailure(response);
        // Closing the error body releases the connection once the failure details have been
        // copied.
        response.errorBody().close();
        return new ResponseHolder(nf);
      }
    } catch (RuntimeException e) {
      Log.e("TAG",e.getMessage());
      return new ResponseHolder(new NetworkFailure(e));
    }
  }

  protected static class Retrofit2Requester<R> implements NetworkExecutor.NetworkRequester<Response<R>> {
    private final Call<R> call;

    protected Retrofit2Requester(Call<R> call) {
      this.call = call;
    }

    @Override
    public void cancel() {
      call.cancel();
    }

    @Override
    public Response<R> makeRequest() throws RuntimeException {
      try {
        return call.execute();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

}
