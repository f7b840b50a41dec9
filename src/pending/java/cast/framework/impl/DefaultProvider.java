/*
 * ValueProvider typed for StrategyHolderB, which keeps one instance as its factory.
 */
package cast.framework.impl;

final class DefaultProvider implements ValueProvider<StrategyHolderB> {}
