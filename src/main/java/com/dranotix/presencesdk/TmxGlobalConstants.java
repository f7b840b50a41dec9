package com.dranotix.presencesdk;

/**
 * The SDK's server addresses and environment. The host app (or a test, a run) points them at its servers.
 */
public final class TmxGlobalConstants {

    /** The SDK's API server, without a trailing slash. */
    public static String TMX_BASE_URL = "https://presence.vendor.example";
    /** The API's path on that server. */
    public static String TMX_URL_CONFIG = "/api/v1";
    /** The account manager's web site, with a trailing slash; a team's pages are under its name. */
    public static String HOST_AM_TICKETMASTER = "https://am.vendor.example/";
    /** The domain that the account manager's sign-in cookie is set for. */
    public static String HOST_AM_DOMAIN_COOKIE = ".vendor.example";
    /** The production account manager's web site, for the clients that always use it. */
    public static String HOST_AM_PROD_ENDPOINT = "https://am.vendor.example/";

    private static PresenceSDK.SDKEnvironment environment = PresenceSDK.SDKEnvironment.Production;

    private TmxGlobalConstants() {
    }

    public static String getHostAmTicketmasterProdEndpoint() {
        return HOST_AM_PROD_ENDPOINT;
    }

    public static PresenceSDK.SDKEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(PresenceSDK.SDKEnvironment sdkEnvironment) {
        environment = sdkEnvironment;
    }
}
