package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in member's tokens for each back end, in the SDK's preferences.
 */
public class TokenManager {

    private static final String PREFERENCES_FILE = "presence_sdk_tokens";
    private static TokenManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private TokenManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized TokenManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TokenManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The back end's access token, or null when the member has not signed in to it. */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        return preferences.getString(backendName + "_access_token", null);
    }

    /** The host's access token, else the Archtics one. */
    public String getAccessToken() {
        String host = getAccessToken(TMLoginApi.BackendName.HOST);
        return host != null ? host : getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    public String getRefreshToken(TMLoginApi.BackendName backendName) {
        return preferences.getString(backendName + "_refresh_token", null);
    }

    /** When the back end's access token stops being valid, in milliseconds since the epoch. */
    public long getAccessTokenExpiry(TMLoginApi.BackendName backendName) {
        return preferences.getLong(backendName + "_expiry", 0L);
    }

    /** Saves a back end's tokens after a sign-in or a refresh. */
    public void o(TMLoginApi.BackendName backendName, String accessToken, String refreshToken, long expiry,
                  String memberId) {
        preferences.edit()
                .putString(backendName + "_access_token", accessToken)
                .putString(backendName + "_refresh_token", refreshToken)
                .putLong(backendName + "_expiry", expiry)
                .putString(backendName + "_member_id", memberId)
                .apply();
    }

    /** Forgets a back end's tokens. */
    public void clearTokens(TMLoginApi.BackendName backendName) {
        preferences.edit()
                .remove(backendName + "_access_token")
                .remove(backendName + "_refresh_token")
                .remove(backendName + "_expiry")
                .remove(backendName + "_member_id")
                .apply();
    }
}
