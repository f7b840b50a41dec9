package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumSet;
import java.util.Set;

/**
 * Keeps the signed-in member's tokens for each back end, in the SDK's preferences.
 */
public class TokenManager {

    private static final String PREFERENCES_FILE = "presence_sdk_tokens";
    private static TokenManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Set<TMLoginApi.BackendName> tokenRequests = EnumSet.noneOf(TMLoginApi.BackendName.class);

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

    /** The instance last handed out, or null before any; for SDK classes that hold no context. */
    static synchronized TokenManager current() {
        return instance;
    }

    /** The back end's access token, or "" when the member has not signed in to it. */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        return preferences.getString(backendName + "_access_token", "");
    }

    /** The host's access token, else the Archtics one ("" when neither). */
    public String getAccessToken() {
        String host = getAccessToken(TMLoginApi.BackendName.HOST);
        return !host.isEmpty() ? host : getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    public String getRefreshToken(TMLoginApi.BackendName backendName) {
        return preferences.getString(backendName + "_refresh_token", null);
    }

    /** The back end's OpenID id token, which a sign-out hands back to the server. */
    public String getIdToken(TMLoginApi.BackendName backendName) {
        return preferences.getString(backendName + "_id_token", null);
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

    /** Saves the host's id token. */
    public void m(String idToken) {
        preferences.edit().putString(TMLoginApi.BackendName.HOST + "_id_token", idToken).apply();
    }

    /** Saves the Archtics id token. */
    public void j(String idToken) {
        preferences.edit().putString(TMLoginApi.BackendName.ARCHTICS + "_id_token", idToken).apply();
    }

    /**
     * Marks a token request (a refresh) for the back end as running; false when one already runs, so no
     * second one is sent.
     */
    public synchronized boolean startTokenRequest(TMLoginApi.BackendName backendName) {
        return tokenRequests.add(backendName);
    }

    /** The back end's token request has ended, whatever its outcome. */
    public synchronized void n(TMLoginApi.BackendName backendName) {
        tokenRequests.remove(backendName);
    }

    /** Forgets a back end's tokens. */
    public void clearTokens(TMLoginApi.BackendName backendName) {
        preferences.edit()
                .remove(backendName + "_access_token")
                .remove(backendName + "_refresh_token")
                .remove(backendName + "_id_token")
                .remove(backendName + "_expiry")
                .remove(backendName + "_member_id")
                .apply();
    }
}
