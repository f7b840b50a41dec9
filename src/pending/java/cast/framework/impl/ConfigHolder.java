/*
 * Holds a private ValueProvider and returns the shared SchedulerE strategy.
 */
package cast.framework.impl;

public final class ConfigHolder {
  private static final ValueProvider<ConfigHolder> factory = new SchedulerFactoryD();

  public static Strategy getConfig() {
    return SchedulerE.INSTANCE;
  }
}
