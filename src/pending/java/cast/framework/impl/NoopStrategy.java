/*
 * Stateless Strategy singleton; ProxyHolder hands out its INSTANCE.
 */
package cast.framework.impl;

final class NoopStrategy implements Strategy {
  static final Strategy INSTANCE = new NoopStrategy();

  private NoopStrategy() {}
}
