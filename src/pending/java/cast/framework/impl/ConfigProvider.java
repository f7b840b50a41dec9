/*
 * Member-less ValueProvider typed for StrategyHolderD, which keeps one as its factory.
 */
package cast.framework.impl;

final class ConfigProvider implements ValueProvider<StrategyHolderD> {}
