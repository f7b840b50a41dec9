package ima;

/**
 * Where the ad plugin asks whether ads may play: the entitlement address, "#TOKEN#" standing for
 * the token. defaultEntitlementUrl is what new configs take.
 */
public final class ImaAdsConfig {
    public static String defaultEntitlementUrl = "https://entitlements.acme.example/#TOKEN#.json";

    public final String entitlementUrl = defaultEntitlementUrl;
}
