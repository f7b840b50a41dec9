/*
 * Stateless Scheduler with one shared INSTANCE, and a private constructor that blocks other
 * instances.
 */
package cast.framework.impl;

final class SchedulerD implements Scheduler {
    static final Scheduler INSTANCE = new SchedulerD();

    private SchedulerD() {
    }
}
