package com.dranotix.presencesdk;

/**
 * The SDK's server addresses and environment. The host app (or a test, a run) points them at its servers.
 */
public final class TmxGlobalConstants {

    /** The SDK's API server, without a trailing slash. */
    public static String TMX_BASE_URL = "https://presence.vendor.example";
    /** The API's path on that server. */
    public static String TMX_URL_CONFIG = "/api/v1";

    private static PresenceSDK.SDKEnvironment environment = PresenceSDK.SDKEnvironment.Production;

    private TmxGlobalConstants() {
    }

    public static PresenceSDK.SDKEnvironment getEnvironment() {
        return environment;
    }

    public static void setEnvironment(PresenceSDK.SDKEnvironment sdkEnvironment) {
        environment = sdkEnvironment;
    }
}
