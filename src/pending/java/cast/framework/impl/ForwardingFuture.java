/*
 * Runnable that holds a target FutureImpl and a source ListenableFuture of a compatible value
 * type.
 */
package cast.framework.impl;

import com.google.common.util.concurrent.ListenableFuture;

final class ForwardingFuture<V> implements Runnable {
  FutureImpl<V> delegate;
  ListenableFuture<? extends V> listenable;

  @Override
  public final void run() {
    throw null;
  }
}
