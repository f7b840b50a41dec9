/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped executor. execute queues a
 * wrapper that runs the task and then, in finally, schedules the next queued one, so at most one
 * wrapper is handed on at a time.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks;
    private final Executor executor;
    /**
     * The wrapper currently handed on, or null once the queue has drained.
     */
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.tasks = new ArrayDeque<>();
        this.executor = executor;
    }

    synchronized void scheduleNext() {
        Runnable runnable = this.tasks.poll();
        this.active = runnable;
        if (runnable != null) {
            this.executor.execute(runnable);
        }
    }

    @Override
    public synchronized void execute(final Runnable task) {
        this.tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from the task still reaches the finally, so the queue keeps
                    // moving.
                    task.run();
                } finally {
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        // A new chain starts only when idle; otherwise the running wrapper's finally picks this
        // task up.
        if (this.active == null) {
            scheduleNext();
        }
    }
}
