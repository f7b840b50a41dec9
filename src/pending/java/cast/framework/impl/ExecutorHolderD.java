/*
 * getFactory returns the shared SchedulerC instance, not the FACTORY field.
 */
package cast.framework.impl;

public final class ExecutorHolderD {
    private static final SchedulerFactory<ExecutorHolderD> FACTORY = new SchedulerFactoryB();

    public static Scheduler getFactory() {
        return SchedulerC.INSTANCE;
    }
}
