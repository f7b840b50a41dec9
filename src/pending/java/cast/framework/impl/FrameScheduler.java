/*
 * Base for frame schedulers, where getInstance returns the instance a ThreadLocal holds for the
 * calling thread.
 */
package cast.framework.impl;

public abstract class FrameScheduler {
    private static final ThreadLocal<FrameScheduler> INSTANCE = new FrameSchedulerThreadLocal();

    public static FrameScheduler getInstance() {
        return INSTANCE.get();
    }

    public abstract void schedule(FrameDispatcher frameDispatcher);
}
