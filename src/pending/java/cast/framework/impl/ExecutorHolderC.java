/*
 * getFactory returns the shared SchedulerB instance, not the FACTORY field.
 */
package cast.framework.impl;

public final class ExecutorHolderC {
    private static final SchedulerFactory<ExecutorHolderC> FACTORY = new SchedulerFactoryA();

    public static Scheduler getFactory() {
        return SchedulerB.INSTANCE;
    }
}
