/*
 * Supplies ResultFuture's atomic field operations through five AtomicReferenceFieldUpdaters passed
 * in at construction. A Waiter's thread and next links get ordered lazy writes. A FutureImpl's
 * waiters, listeners and value change only through compare-and-set. Each updater must target the
 * matching volatile field of Waiter or FutureImpl, as AtomicReferenceFieldUpdater requires.
 */
package cast.framework.impl;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

final class AtomicUpdaterNode extends ResultFuture {
  final AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater;
  final AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater;
  final AtomicReferenceFieldUpdater<FutureImpl, Waiter> waitersUpdater;
  final AtomicReferenceFieldUpdater<FutureImpl, ExecutionNode> listenersUpdater;
  final AtomicReferenceFieldUpdater<FutureImpl, Object> valueUpdater;

  @Override
  final void putNext(Waiter waiter, @xx.a_2 Waiter next) {
    // lazySet keeps this write ordered after earlier writes but may delay when other threads see
    // it.
    this.nextUpdater.lazySet(waiter, next);
  }

  @Override
  final void putThread(Waiter waiter, Thread thread) {
    this.threadUpdater.lazySet(waiter, thread);
  }

  @Override
  final boolean casListeners(FutureImpl<?> future, @xx.a_2 ExecutionNode expect, ExecutionNode update) {
    // compareAndSet stores update only if the field still holds expect, and returns false with no
    // change otherwise.
    return this.listenersUpdater.compareAndSet(future, expect, update);
  }

  @Override
  final boolean casValue(FutureImpl<?> future, @xx.a_2 Object expect, Object update) {
    return this.valueUpdater.compareAndSet(future, expect, update);
  }

  @Override
  final boolean casWaiters(FutureImpl<?> future, @xx.a_2 Waiter expect, @xx.a_2 Waiter update) {
    return this.waitersUpdater.compareAndSet(future, expect, update);
  }

  AtomicUpdaterNode(AtomicReferenceFieldUpdater<Waiter, Thread> threadUpdater, AtomicReferenceFieldUpdater<Waiter, Waiter> nextUpdater, AtomicReferenceFieldUpdater<FutureImpl, Waiter> waitersUpdater, AtomicReferenceFieldUpdater<FutureImpl, ExecutionNode> listenersUpdater, AtomicReferenceFieldUpdater<FutureImpl, Object> valueUpdater) {
    // The superclass is given null; all field access goes through the updaters stored below.
    super(null);
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.waitersUpdater = waitersUpdater;
    this.listenersUpdater = listenersUpdater;
    this.valueUpdater = valueUpdater;
  }
}
