package com.obrenor.android.shared.config;

import android.content.Context;
import android.net.Uri;

import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkout's settings: the checkout service's base url, the pages it links to and the
 * switches of its screens, read from resources. The service url can be pointed elsewhere (a test
 * server on this machine, for example) with {@link #setServiceUrl}.
 */
public final class AppConfig {
    private static AppConfig instance;
    private final Context context;
    private String serviceUrl;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    private String string(int id) {
        return context.getString(id);
    }

    /** Base url of the checkout service, without a trailing slash. */
    public String getServiceUrl() {
        return serviceUrl != null ? serviceUrl : string(R.string.tm_checkout_service_url);
    }

    public void setServiceUrl(String url) {
        serviceUrl = url;
    }

    /** Whether the user was asked yet to let the app read the music on the device. */
    public boolean isScrapePermissionRequested() {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("scrape_requested", false);
    }

    public void setScrapePermissionRequested(boolean requested) {
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("scrape_requested", requested).apply();
    }

    public boolean isMusicScrapeSupported() {
        return context.getResources().getBoolean(R.bool.tm_music_scrape_supported);
    }

    /** Whether mobile tickets show the moving security pattern around the event. */
    public boolean isSecurityAnimationEnabled() {
        return context.getResources().getBoolean(R.bool.tm_security_animation_enabled);
    }

    /** How many hours before and after the event the pattern shows. */
    public int getSecurityAnimationHours() {
        return context.getResources().getInteger(R.integer.tm_security_animation_hours);
    }

    public String getTermsUrl() {
        return getTermsOfUseUrl();
    }

    /** The region code this build serves (for example "US"); empty when it serves any. */
    public String getRegion() {
        return string(R.string.tm_app_region);
    }

    public String getHomeUrl() {
        return string(R.string.tm_home_url);
    }

    public String getTermsOfUseUrl() {
        return string(R.string.tm_terms_of_use_url);
    }

    public String getPrivacyPolicyUrl() {
        return string(R.string.tm_privacy_policy_url);
    }

    public String getResetPasswordUrl() {
        return string(R.string.tm_reset_password_url);
    }

    public boolean isResetPasswordEnabled() {
        return context.getResources().getBoolean(R.bool.tm_reset_password_enabled);
    }

    public String getPrivacyImageUrl() {
        return string(R.string.tm_privacy_image_url);
    }

    public String getPrivacyImageLinkUrl() {
        return string(R.string.tm_privacy_image_link_url);
    }

    public boolean isPrivacyImageVisible() {
        return context.getResources().getBoolean(R.bool.tm_privacy_image_visible);
    }

    public String getDeliveryInfoUrl() {
        return string(R.string.tm_delivery_info_url);
    }

    public String getDeliveryMoreInfoUrl() {
        return getDeliveryInfoUrl();
    }

    /** The page that explains the fees. */
    public String getFeeInfoUrl() {
        return string(R.string.tm_fee_info_url);
    }

    public boolean isBuyLabelEnabled() {
        return context.getResources().getBoolean(R.bool.tm_buy_label_enabled);
    }

    /** The accessible-seating request page of an event, for the member with this email. */
    public String getAccessibleSeatingUrl(String eventTapId, String email) {
        return string(R.string.tm_accessible_seating_url) + "?event=" + Uri.encode(eventTapId) + "&email=" + Uri.encode(email);
    }

    public boolean isAccessibleSeatingExternal() {
        return context.getResources().getBoolean(R.bool.tm_accessible_seating_external);
    }

    /** Ticket types hidden when another type is on sale, as "Title:Hidden|Hidden;Title:Hidden". */
    public String getSuppressTicket() {
        return string(R.string.tm_suppress_ticket);
    }

    /** {@link #getSuppressTicket} read as ticket title to the titles it hides. */
    public Map<String, List<String>> getSuppressTicketMap() {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        String setting = getSuppressTicket();
        if (!StringUtils.isEmpty(setting)) {
            for (String rule : setting.split(";")) {
                int colon = rule.indexOf(':');
                if (colon > 0) {
                    map.put(rule.substring(0, colon).trim(),
                            new ArrayList<String>(Arrays.asList(rule.substring(colon + 1).trim().split("\\|"))));
                }
            }
        }
        return map;
    }

    public String getHelpUrl() {
        return string(R.string.tm_help_url);
    }

    /** The purchase policy page; empty when the build has none. */
    public String getPurchasePolicyUrl() {
        return string(R.string.tm_purchase_policy_url);
    }

    public boolean isFoursquareHidden() {
        return context.getResources().getBoolean(R.bool.tm_foursquare_hidden);
    }

    /** Whether the build turns the feature on. */
    public boolean isEnabled(com.obrenor.app.model.ConfigKey key) {
        return context.getResources().getBoolean(key.getSetting());
    }

    /** The search slider's stops, in meters, by position. */
    public java.util.SortedMap<Integer, Double> getSearchDistances() {
        java.util.SortedMap<Integer, Double> distances = new java.util.TreeMap<Integer, Double>();
        String[] stops = context.getResources().getStringArray(R.array.tm_search_distances);
        for (int i = 0; i < stops.length; i++) {
            distances.put(i, Double.valueOf(stops[i]));
        }
        return distances;
    }

    /** The distance (meters) the search slider starts at. */
    public double getDefaultSearchDistance() {
        return context.getResources().getInteger(R.integer.tm_search_default_distance);
    }

    /** How far (meters) around the place the service searches. */
    public int getSearchRadius() {
        return context.getResources().getInteger(R.integer.tm_search_radius);
    }

    /** How many events one search returns at most. */
    public int getSearchRows() {
        return context.getResources().getInteger(R.integer.tm_search_rows);
    }

    // The app's own server (inbox, market files, push registration): the same service as the checkout's.
    public String getHost() {
        return getServiceUrl();
    }

    public String getUsername() {
        return string(R.string.tm_ias_username);
    }

    public String getPassword() {
        return string(R.string.tm_ias_password);
    }

    /** Whether the artists of the music on the device may be read and made favourites: the user allowed it. */
    public boolean canCollectArtistInfo() {
        return com.obrenor.android.shared.settings.AppSettings.getInstance(context).isMusicScrapeAllowed();
    }

    /** How many scraped artist names go to the server in one request. */
    public int getArtistChunkSize() {
        return context.getResources().getInteger(R.integer.tm_artist_chunk_size);
    }
}
