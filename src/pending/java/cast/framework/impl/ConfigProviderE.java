/*
 * Member-less ValueProvider typed for StrategyHolderH; it declares no members itself.
 */
package cast.framework.impl;

final class ConfigProviderE implements ValueProvider<StrategyHolderH> {}
