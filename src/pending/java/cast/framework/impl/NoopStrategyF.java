/*
 * Stateless Strategy singleton; its private constructor leaves INSTANCE as the only instance.
 */
package cast.framework.impl;

final class NoopStrategyF implements Strategy {
  static final Strategy INSTANCE = new NoopStrategyF();

  private NoopStrategyF() {}
}
