/*
 * Static accessor returning NoopStrategyB's instance; also holds a DefaultProvider factory.
 */
package cast.framework.impl;

public final class StrategyHolderB {
  private static final ValueProvider<StrategyHolderB> factory = new DefaultProvider();

  public static Strategy getStrategy() {
    return NoopStrategyB.INSTANCE;
  }
}
