/*
 * getFactory returns the shared SchedulerA instance, not the FACTORY field.
 */
package cast.framework.impl;

public final class ExecutorHolderB {
    private static final SchedulerFactory<ExecutorHolderB> FACTORY = new SchedulerFactoryH();

    public static Scheduler getFactory() {
        return SchedulerA.INSTANCE;
    }
}
