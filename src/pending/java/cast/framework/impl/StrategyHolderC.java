/*
 * Static accessor returning NoopStrategyC's instance; also holds a FallbackProvider factory.
 */
package cast.framework.impl;

public final class StrategyHolderC {
  private static final ValueProvider<StrategyHolderC> factory = new FallbackProvider();

  public static Strategy getStrategy() {
    return NoopStrategyC.INSTANCE;
  }
}
