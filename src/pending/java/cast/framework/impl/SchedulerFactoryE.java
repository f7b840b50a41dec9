/*
 * SchedulerFactory typed to ProxyHolder that declares no members of its own.
 */
package cast.framework.impl;

final class SchedulerFactoryE implements SchedulerFactory<ProxyHolder> {
}
