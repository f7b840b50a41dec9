/*
 * SchedulerFactory typed to ExecutorHolderD that declares no members of its own.
 */
package cast.framework.impl;

final class SchedulerFactoryB implements SchedulerFactory<ExecutorHolderD> {
}
