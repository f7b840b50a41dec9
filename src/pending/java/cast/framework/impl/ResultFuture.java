/*
 * Abstract update operations on a FutureBase: compare-and-set on its listeners, value and waiters,
 * plus setters for a Waiter's next link and thread. The constructor ignores its helper.
 */
package cast.framework.impl;

import androidx.annotation.Nullable;

abstract class ResultFuture {
    ResultFuture(FutureHelper futureHelper) {
    }

    abstract boolean casListeners(FutureBase<?> futureBase, @Nullable ExecutionNode expected, ExecutionNode update);

    abstract boolean casValue(FutureBase<?> futureBase, @Nullable Object expected, Object update);

    abstract boolean casWaiters(FutureBase<?> futureBase, @Nullable Waiter expected, @Nullable Waiter update);

    abstract void setNext(Waiter waiter, @Nullable Waiter next);

    abstract void setThread(Waiter waiter, Thread thread);
}
