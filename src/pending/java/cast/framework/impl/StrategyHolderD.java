/*
 * Static accessor returning NoopStrategyD's instance; also holds a ConfigProvider factory.
 */
package cast.framework.impl;

public final class StrategyHolderD {
  private static final ValueProvider<StrategyHolderD> factory = new ConfigProvider();

  public static Strategy getStrategy() {
    return NoopStrategyD.INSTANCE;
  }
}
