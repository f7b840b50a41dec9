package config;

/**
 * The environment whose hosts the event page uses. Other hosts come from the domain override
 * (PurchaseConfig.Builder.setDomainOverrideEnabled with PurchaseSdk's withClubId).
 */
public enum PurchaseEnvironment {
  PRODUCTION
}
