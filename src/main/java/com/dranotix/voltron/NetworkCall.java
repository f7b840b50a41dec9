package com.dranotix.voltron;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request that runs on a background thread and reports to its callback on the main thread.
 * After cancel the callback is not called.
 */
public class NetworkCall<T> {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private final NetworkExecutor<?, T> executor;
  private volatile boolean cancelled;

  public NetworkCall(NetworkExecutor<?, T> executor) {
    this.executor = executor;
  }

  public void execute(final NetworkCallback<T> callback) {
    final Handler main = new Handler(Looper.getMainLooper());
    EXECUTOR.execute(() -> {
      final ResponseHolder<T> holder = executor.onExecute();
      main.post(() -> {
        if (cancelled || callback == null) {
          return;
        }
        if (holder.isSuccessful()) {
          callback.onSuccess(holder.getData());
        } else {
          callback.onFail(holder.getFailure());
        }
      });
    });
  }

  public void cancel() {
    cancelled = true;
    executor.cancel();
  }
}
