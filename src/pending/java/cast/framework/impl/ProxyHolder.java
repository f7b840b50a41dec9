/*
 * Holds a private ValueProvider and returns the shared NoopStrategy instance.
 */
package cast.framework.impl;

public final class ProxyHolder {
  private static final ValueProvider<ProxyHolder> factory = new SchedulerFactoryE();

  public static Strategy getProxy() {
    return NoopStrategy.INSTANCE;
  }
}
