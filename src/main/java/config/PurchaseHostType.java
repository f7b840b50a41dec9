package config;

/**
 * The market whose host serves the event page.
 */
public enum PurchaseHostType {
  US,
  CA
}
