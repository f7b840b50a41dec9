/*
 * getFactory returns the shared SchedulerG instance, not the FACTORY field.
 */
package cast.framework.impl;

public final class ExecutorHolder {
    private static final SchedulerFactory<ExecutorHolder> FACTORY = new SchedulerFactoryG();

    public static Scheduler getFactory() {
        return SchedulerG.INSTANCE;
    }
}
