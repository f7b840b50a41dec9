/*
 * Player features whose use LicenseChecker gates by license type.
 */
package app.license;

public enum LicenseFeature {
    SETUP,
    CASTING,
    ADS,
    DRM,
    RECOMMENDATIONS,
    IMA_DAI
}
