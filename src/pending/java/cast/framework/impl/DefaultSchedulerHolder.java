/*
 * getFactory returns the shared SchedulerF instance, not the FACTORY field.
 */
package cast.framework.impl;

public final class DefaultSchedulerHolder {
    private static final SchedulerFactory<DefaultSchedulerHolder> FACTORY = new SchedulerFactoryF();

    public static Scheduler getFactory() {
        return SchedulerF.INSTANCE;
    }
}
