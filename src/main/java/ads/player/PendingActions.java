package ads.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of player events that arrived before the OMSDK ad session was ready.
 *
 * Ordering: actions are replayed in the order they were enqueued.
 *
 * The queue is cleared whenever the ad state is reset.
 *
 * Each entry is a fully-bound Runnable that calls the matching on* handler again,
 * so the event-specific fields are captured in the lambda closure and the replay
 * path is identical to the live path.
 *
 * NOT thread-safe: all methods are expected to be called from the same thread.
 */
public final class PendingActions
{

    /**
     * Pending queue. Entries accumulate while the ad session has not started
     * and are drained by runPending().
     */
    final List<Runnable> actions = new ArrayList<>();

    /**
     * Executes all pending actions in FIFO order, then clears the queue.
     */
    public final void runPending()
    {

        // Handlers must not add to this list while the loop runs, because the ArrayList iterator
        // would throw ConcurrentModificationException.
        for (Runnable action : actions)
        {
            action.run();
        }

        // Every action runs once per drain, and the list is empty afterwards for the next ad.
        actions.clear();
    }

}
