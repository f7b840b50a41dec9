/*
 * Stateless Strategy singleton; StrategyHolderE hands out its INSTANCE.
 */
package cast.framework.impl;

final class NoopStrategyE implements Strategy {
  static final Strategy INSTANCE = new NoopStrategyE();

  private NoopStrategyE() {}
}
