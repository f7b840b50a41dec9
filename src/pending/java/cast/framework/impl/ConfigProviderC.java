/*
 * Member-less ValueProvider typed for StrategyHolderF; it declares no members itself.
 */
package cast.framework.impl;

final class ConfigProviderC implements ValueProvider<StrategyHolderF> {}
