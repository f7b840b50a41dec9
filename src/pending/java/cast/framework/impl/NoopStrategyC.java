/*
 * Stateless Strategy singleton; StrategyHolderC hands out its INSTANCE.
 */
package cast.framework.impl;

final class NoopStrategyC implements Strategy {
  static final Strategy INSTANCE = new NoopStrategyC();

  private NoopStrategyC() {}
}
