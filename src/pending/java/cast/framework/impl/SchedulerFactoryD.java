/*
 * SchedulerFactory typed to ConfigHolder that declares no members of its own.
 */
package cast.framework.impl;

final class SchedulerFactoryD implements SchedulerFactory<ConfigHolder> {
}
