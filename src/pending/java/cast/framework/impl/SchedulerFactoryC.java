/*
 * SchedulerFactory typed to StrategyHolder that declares no members of its own.
 */
package cast.framework.impl;

final class SchedulerFactoryC implements SchedulerFactory<StrategyHolder> {
}
