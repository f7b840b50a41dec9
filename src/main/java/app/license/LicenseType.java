/*
 * License tiers that LicenseChecker compares against each feature's permitted types.
 */
package app.license;

public enum LicenseType {
    INVALID,
    FREE,
    PREMIUM,
    PLATINUM,
    ENTERPRISE,
    DEVELOPER,
    UNLIMITED,
    TRIAL,
    LEGACY_ADS
}
