/*
 * Stateless Scheduler with one shared INSTANCE, and a private constructor that blocks other
 * instances.
 */
package cast.framework.impl;

final class SchedulerA implements Scheduler {
    static final Scheduler INSTANCE = new SchedulerA();

    private SchedulerA() {
    }
}
