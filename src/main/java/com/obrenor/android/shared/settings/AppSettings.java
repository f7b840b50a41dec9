package com.obrenor.android.shared.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/** The user's settings of the app. */
public final class AppSettings {
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** Set once the app's start-up has run. */
    public boolean isInitialized() {
        return prefs.getBoolean("initialized", false);
    }

    public void setInitialized(boolean initialized) {
        prefs.edit().putBoolean("initialized", initialized).apply();
    }

    /** Whether the app may start without a network when it has data from an earlier run. */
    public boolean isOfflineModeEnabled() {
        return prefs.getBoolean("offline_mode", false);
    }

    public boolean isAnalyticsEnabled() {
        return prefs.getBoolean("analytics", true);
    }

    /** Whether the user let the app read the artists of the music on the device. */
    public boolean isMusicScrapeAllowed() {
        return prefs.getBoolean("music_scrape", false);
    }

    public void setMusicScrapeAllowed(boolean allowed) {
        prefs.edit().putBoolean("music_scrape", allowed).apply();
    }

    /** The region the app serves the user in; 0 while none is set. */
    public int getRegionId() {
        return prefs.getInt("region_id", 0);
    }

    public void setRegion(int id, String name) {
        prefs.edit().putInt("region_id", id).putString("region_name", name).apply();
    }

    public boolean isAutoDetectEnabled() {
        return prefs.getBoolean("auto_detect", false);
    }

    public void setAutoDetectEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_detect", enabled).apply();
    }

    /** The market (a city and its area) whose events the app shows; 0 while none is set. */
    public int getMarketId() {
        return prefs.getInt("market_id", 0);
    }

    public int getCurrentMarketId() {
        return getMarketId();
    }

    /** Whether the app may find the device's location by itself. */
    public boolean isGpsEnabled() {
        return isAutoDetectEnabled();
    }

    public String getCurrentLocationName() {
        return prefs.getString("market_name", "");
    }

    public void setMarket(int id, String name) {
        prefs.edit().putInt("previous_market_id", getMarketId()).putString("previous_market_name", getCurrentLocationName())
                .putInt("market_id", id).putString("market_name", name).apply();
    }

    /** The stored location, or null while none is stored. */
    public Location getLocation() {
        if (!prefs.contains("latitude")) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(Double.longBitsToDouble(prefs.getLong("latitude", 0)));
        location.setLongitude(Double.longBitsToDouble(prefs.getLong("longitude", 0)));
        return location;
    }

    public void setLocation(Location location) {
        prefs.edit().putLong("latitude", Double.doubleToLongBits(location.getLatitude()))
                .putLong("longitude", Double.doubleToLongBits(location.getLongitude())).apply();
    }

    /** Settings are written as they change; this writes anything still pending. */
    public void save() {
        prefs.edit().commit();
    }

    /** Whether listings may offer resale tickets beside the primary ones; on unless the user turned it off. */
    public boolean isIncludeResaleAllowed() {
        return prefs.getBoolean("include_resale", true);
    }

    /** The market's name shown as the user's store location; null while none is set. */
    public String getStoreLocation() {
        return prefs.getString("market_name", null);
    }

    public String getLocationName() {
        return getCurrentLocationName();
    }

    /** Whether the member stays signed in when the app starts again. */
    public boolean isStaySignedIn() {
        return prefs.getBoolean("stay_signed_in", false);
    }

    public void setStaySignedIn(boolean staySignedIn) {
        prefs.edit().putBoolean("stay_signed_in", staySignedIn).apply();
    }

    /** Whether the favourite artists screen shows artists similar to the favourites instead of them. */
    public boolean isSimilarArtistsEnabled() {
        return prefs.getBoolean("similar_artists", false);
    }

    public void setSimilarArtistsEnabled(boolean enabled) {
        prefs.edit().putBoolean("similar_artists", enabled).apply();
    }

    /** Whether the notification choices were ever stored on the device (they then win over the service's). */
    public boolean hasLocalNotificationSettings() {
        return prefs.contains("notify_tour");
    }

    public boolean isTourNotificationEnabled() {
        return prefs.getBoolean("notify_tour", false);
    }

    public void setTourNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_tour", enabled).apply();
    }

    public void setTourUpdateNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_tour_update", enabled).apply();
    }

    public boolean isLiveRecordingNotificationEnabled() {
        return prefs.getBoolean("notify_live_recording", false);
    }

    public void setLiveRecordingNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_live_recording", enabled).apply();
    }

    public boolean isLastMinuteNotificationEnabled() {
        return prefs.getBoolean("notify_last_minute", false);
    }

    public void setLastMinuteNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify_last_minute", enabled).apply();
    }

    /** The market that was set before the current one; 0 while there was none. */
    public int getPreviousMarketId() {
        return prefs.getInt("previous_market_id", 0);
    }

    /** Goes back to the market that was set before the current one. */
    public void revertMarketId() {
        setMarket(getPreviousMarketId(), prefs.getString("previous_market_name", ""));
    }

    public void clearMarketId() {
        setMarket(0, "");
    }

    /** Notes that the current market's events are on the device. */
    public void saveDownloadedMarket() {
        prefs.edit().putInt("downloaded_market_id", getMarketId()).apply();
    }

    /** The id this installation of the app goes by at the app's server, made on first use. */
    public synchronized String getInstallationId() {
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).commit();
        }
        return id;
    }

    public String getAppServerUserId() {
        return getInstallationId();
    }

    /** The push registration id of this device; null until the push service gave one. */
    public String getRegistrationId() {
        return prefs.getString("registration_id", null);
    }

    public void setRegistrationId(String registrationId) {
        prefs.edit().putString("registration_id", registrationId).apply();
    }

    /** The date_added (s) of the newest music the artist scrape has read; -1 before the first scrape. */
    public long getLastMediaDateAdded() {
        return prefs.getLong("last_media_date_added", -1);
    }

    public void setLastMediaDateAdded(long dateAdded) {
        prefs.edit().putLong("last_media_date_added", dateAdded).apply();
    }

    /** How many search suggestions are shown at the most. */
    public int getSearchResultLimit() {
        return prefs.getInt("search_result_limit", 10);
    }
}
