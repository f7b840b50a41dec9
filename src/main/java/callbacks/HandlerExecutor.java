/*
 * Adapts an Android Handler to Executor: each task is posted to the handler's queue and runs later
 * on its thread.
 */
package callbacks;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs each task on a handler's thread.
 */
public final class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
