/*
 * SchedulerFactory typed to ExecutorHolderC that declares no members of its own.
 */
package cast.framework.impl;

final class SchedulerFactoryA implements SchedulerFactory<ExecutorHolderC> {
}
