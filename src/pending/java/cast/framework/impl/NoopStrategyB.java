/*
 * Stateless Strategy singleton; StrategyHolderB hands out its INSTANCE.
 */
package cast.framework.impl;

final class NoopStrategyB implements Strategy {
  static final Strategy INSTANCE = new NoopStrategyB();

  private NoopStrategyB() {}
}
