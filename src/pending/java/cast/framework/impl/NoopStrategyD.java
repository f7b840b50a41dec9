/*
 * Stateless Strategy singleton; StrategyHolderD hands out its INSTANCE.
 */
package cast.framework.impl;

final class NoopStrategyD implements Strategy {
  static final Strategy INSTANCE = new NoopStrategyD();

  private NoopStrategyD() {}
}
