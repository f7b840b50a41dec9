/*
 * Linked-list node pairing a Runnable with the Executor to run it on; the shared SENTINEL holds
 * null for both.
 */
package cast.framework.impl;

import java.util.concurrent.Executor;

final class ExecutionNode {
  static final ExecutionNode SENTINEL = new ExecutionNode();
  @xx.a_2 ExecutionNode next;
  @xx.a_2 final Runnable runnable;
  @xx.a_2 final Executor executor;

  ExecutionNode(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }

  ExecutionNode() {
    runnable = null;
    executor = null;
  }
}
