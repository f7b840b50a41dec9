/*
 * ValueProvider typed for StrategyHolderC, which keeps one as its factory.
 */
package cast.framework.impl;

final class FallbackProvider implements ValueProvider<StrategyHolderC> {}
