/*
 * Member-less ValueProvider typed for StrategyHolderG; it declares no members itself.
 */
package cast.framework.impl;

final class ConfigProviderD implements ValueProvider<StrategyHolderG> {}
