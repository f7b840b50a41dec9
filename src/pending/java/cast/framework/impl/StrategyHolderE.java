/*
 * Static accessor returning NoopStrategyE's instance; also holds a ConfigProviderB factory.
 */
package cast.framework.impl;

public final class StrategyHolderE {
  private static final ValueProvider<StrategyHolderE> factory = new ConfigProviderB();

  public static Strategy getStrategy() {
    return NoopStrategyE.INSTANCE;
  }
}
