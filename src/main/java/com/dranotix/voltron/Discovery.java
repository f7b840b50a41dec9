/*
 * getEventDetails builds a Retrofit call and wraps it in a DiscoveryExecutor inside a NetworkCall.
 * The request runs only when the executor's onExecute calls execute on it, synchronously on the
 * calling thread. The Retrofit service is built once, lazily, under the instance lock, with a
 * logging level read from Voltron's config at that moment. Every failure, thrown or HTTP, comes
 * back as a NetworkFailure in the ResponseHolder rather than as an exception.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.MapperProvider;

import java.io.IOException;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Voltron unit for the Discovery API. Every request carries the client id as its API key.
 */
public class Discovery implements VoltronUnit {
  private final String clientId;
  private final MapperProvider mapperProvider = new MapperProvider();
  private DiscoveryApi api;

  public Discovery(String clientId) {
    this.clientId = clientId;
  }

  /**
   * @throws InitializationException if no Discovery unit was registered with Voltron.with
   */
  @NonNull
  public static Discovery getInstance() throws InitializationException {
    return Voltron.getUnit(Discovery.class);
  }

  public NetworkCall<DiscoveryEventDetailsData> getEventDetails(String eventId) {
    // getApi here builds the service on the first call, so the first event request also pays that
    // cost.
    return new NetworkCall<>(new DiscoveryExecutor<>(mapperProvider.getEventDetailsMapper(),
        getApi().getEventDetails(eventId, clientId)));
  }

  private synchronized DiscoveryApi getApi() {
    if (api == null) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      // The config is read only on the first build, so changing the logging flag afterwards leaves
      // the cached client as it was.
      logging.setLevel(Voltron.getConfig().isLoggingEnabled()
          ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      // newBuilder keeps the default client's settings and adds only the logger.
      OkHttpClient client = OkHttpProvider.getInstance().getDefaultOkhttpClient().newBuilder()
          .addInterceptor(logging).build();
      api = new Retrofit.Builder()
          .baseUrl(DiscoveryEndpointHelper.getDiscoveryEndpoint())
          .client(client)
          .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
          .build().create(DiscoveryApi.class);
    }
    return api;
  }

  /**
   * Maps a successful answer; any other answer becomes a failure with its URL, code and message.
   */
  private static class DiscoveryExecutor<R> extends NetworkExecutor<Response<R>, R> {
    DiscoveryExecutor(DataMapper<Response<R>, R> mapper, Call<R> call) {
      super(mapper, new NetworkRequester<Response<R>>() {
        @Override
        public void cancel() {
          call.cancel();
        }

        @Override
        public Response<R> makeRequest() {
          try {
            return call.execute();
          } catch (IOException e) {
            // makeRequest declares no checked exception, so the IOException is wrapped here and
            // becomes a NetworkFailure in onExecute's catch.
            throw new RuntimeException(e);
          }
        }
      });
    }

    @NonNull
    @Override
    public ResponseHolder<R> onExecute() {
      try {
        Response<R> response = networkRequester.makeRequest();
        if (response.isSuccessful()) {
          return new ResponseHolder<>(mapper.map(response));
        }
        NetworkFailure failure = new NetworkFailure(response.message());
        failure.setUrl(response.raw().request().url().toString());
        failure.setHttpCode(response.code());
        failure.setServerMessage(response.message());
        // Closing the error body frees the connection of a failed answer that is never read.
        response.errorBody().close();
        return new ResponseHolder<>(failure);
      } catch (RuntimeException e) {
        return new ResponseHolder<>(new NetworkFailure(e));
      }
    }
  }
}
