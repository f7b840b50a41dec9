/*
 * Holds the SDK's settings in one instance per application context. The host app sets the API
 * keys, team name, locale, host environment, SportXR sign-in values and flags through setters, and
 * the rest of the SDK reads them back. The market checks derive the country from the locale string
 * on each call, while isUKEnvironment reads only the host environment. A setter's value lasts only
 * as long as the instance does: a call to getInstance with a different application context
 * replaces the instance with one holding the defaults.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceSDK;

import java.util.Locale;

/**
 * The SDK's settings, which the host app gives once at start (and a test or a run sets to its stand-in).
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final Context context;

    /**
     * Starts with every value null, so isSportXR is false until setSportsXRServiceSettings gives a
     * non-empty client id.
     */
    private SportsXRServiceSettings sportsXRServiceSettings = new SportsXRServiceSettings(null, null, null, null, null, null);
    private String consumerApiKey = "";
    private String archticsApiKey = "";
    private String teamDisplayName = "";
    /**
     * Read by country() for the market checks; this default makes isUS true.
     */
    private String locale = "en-US";
    private PresenceSDK.HostEnvironment hostEnvironment = PresenceSDK.HostEnvironment.US;
    private String googleStartBindingURL = "";
    private String googleStartBindingMarket = "";
    private int brandingColor;

    public boolean quickLogin;
    public boolean disableQuickLogin;
    public boolean autoQuickLogin;
    public boolean mHostLoginModernAccountsEnabled;
    public boolean mArchticsLoginModernAccountsEnabled;
    public boolean mBarcodeV2Enabled;
    /**
     * The only flag that starts true; the others start false until the host sets them.
     */
    public boolean enableNewTicketsScreen = true;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        // Compares against the application context, so an Activity passed in still finds the
        // instance; only a different application context builds a new one with default settings.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The SportXR sign-in host's client id, tenant, redirect scheme, scope, host and cookie name. */
    public SportsXRServiceSettings getSportsXRServiceSettings() {
        return sportsXRServiceSettings;
    }

    public void setSportsXRServiceSettings(String consumerKey, String tenantId, String redirectScheme, String scope,
                                           String host, String cookieName) {
        // Builds a new settings object on each call, so every value from an earlier call is
        // replaced by this call's arguments.
        sportsXRServiceSettings = new SportsXRServiceSettings(consumerKey, tenantId, redirectScheme, scope, host,
                cookieName);
    }

    /** Builds the SDK's Retrofit for the sign-in in use. */
    public ConfigurationWrapper getConfigurationWrapper() {
        // A new wrapper on each call, handed this instance.
        return new ConfigurationWrapper(this);
    }

    /** The member signs in to a SportXR host: one with a client id. */
    public boolean isSportXR() {
        return !TextUtils.isEmpty(sportsXRServiceSettings.getConsumerKey());
    }

    public String getConsumerApiKey() {
        return consumerApiKey;
    }

    public void setConsumerApiKey(String consumerApiKey) {
        this.consumerApiKey = consumerApiKey;
    }

    public String getArchticsApiKey() {
        return archticsApiKey;
    }

    public void setArchticsApiKey(String archticsApiKey) {
        this.archticsApiKey = archticsApiKey;
    }

    /** The team's name as the sign-in screens show it. */
    public String getTeamDisplayName() {
        return teamDisplayName;
    }

    public void setTeamDisplayName(String teamDisplayName) {
        this.teamDisplayName = teamDisplayName;
    }

    /** The market's locale, as language-COUNTRY (en-US). */
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public PresenceSDK.HostEnvironment getHostEnvironment() {
        return hostEnvironment;
    }

    public void setHostEnvironment(PresenceSDK.HostEnvironment hostEnvironment) {
        this.hostEnvironment = hostEnvironment;
    }

    public String getGoogleStartBindingURL() {
        return googleStartBindingURL;
    }

    public String getGoogleStartBindingMarket() {
        return googleStartBindingMarket;
    }

    public void setGoogleStartBinding(String url, String market) {
        googleStartBindingURL = url;
        googleStartBindingMarket = market;
    }

    /** The team's colour, 0 when the host gave none. */
    public int getBrandingColor() {
        return brandingColor;
    }

    public void setBrandingColor(int brandingColor) {
        this.brandingColor = brandingColor;
    }

    private String country() {
        int dash = locale.indexOf('-');
        // Takes everything after the first dash, upper-cased: en-us gives US, and es gives "",
        // which matches no market.
        return dash < 0 ? "" : locale.substring(dash + 1).toUpperCase(Locale.ROOT);
    }

    public boolean isUS() {
        return "US".equals(country());
    }

    public boolean isCanada() {
        return "CA".equals(country());
    }

    public boolean isMx() {
        return "MX".equals(country());
    }

    public boolean isAustralia() {
        return "AU".equals(country());
    }

    public boolean isNewZealand() {
        return "NZ".equals(country());
    }

    public boolean isUKEnvironment() {
        return hostEnvironment == PresenceSDK.HostEnvironment.UK;
    }

    /** Outside North America (the US and Canada). */
    public boolean isNotNA() {
        // True for MX, AU and NZ, and for a locale with no country part.
        return !isUS() && !isCanada();
    }
}
