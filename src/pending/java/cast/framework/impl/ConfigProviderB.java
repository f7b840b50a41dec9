/*
 * Member-less ValueProvider typed for StrategyHolderE, which keeps one as its factory.
 */
package cast.framework.impl;

final class ConfigProviderB implements ValueProvider<StrategyHolderE> {}
