/*
 * Stateless Scheduler with one shared INSTANCE, and a private constructor that blocks other
 * instances.
 */
package cast.framework.impl;

final class SchedulerB implements Scheduler {
    static final Scheduler INSTANCE = new SchedulerB();

    private SchedulerB() {
    }
}
