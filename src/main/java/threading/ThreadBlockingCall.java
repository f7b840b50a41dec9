package threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a lookup on a handler's thread and gives its result to the calling thread, which waits for
 * it. On the handler's own thread the lookup runs at once.
 */
public final class ThreadBlockingCall<T> {
    private final Handler handler;
    private final Callable<T> lookup;

    public ThreadBlockingCall(Handler handler, Callable<T> lookup) {
        this.handler = handler;
        this.lookup = lookup;
    }

    public T get() {
        if (Looper.myLooper() == handler.getLooper()) {
            return call();
        }
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            result[0] = call();
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    private T call() {
        try {
            return lookup.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
