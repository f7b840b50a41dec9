/*
 * Static accessor returning the shared SchedulerD strategy; also holds a SchedulerFactoryC
 * provider.
 */
package cast.framework.impl;

public final class StrategyHolder {
  private static final ValueProvider<StrategyHolder> factory = new SchedulerFactoryC();

  public static Strategy getStrategy() {
    return SchedulerD.INSTANCE;
  }
}
