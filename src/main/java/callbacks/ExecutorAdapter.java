package callbacks;

import java.util.concurrent.Executor;

/**
 * The executor the player's callbacks run on; a task given on the executor's own thread still
 * waits its turn.
 */
public final class ExecutorAdapter implements Executor {
    private final Executor executor;

    public ExecutorAdapter(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
