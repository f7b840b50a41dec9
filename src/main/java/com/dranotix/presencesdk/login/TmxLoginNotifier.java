package com.dranotix.presencesdk.login;

import android.content.Context;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the sign-in events on to the registered listeners.
 */
public class TmxLoginNotifier {

    private static final TmxLoginNotifier INSTANCE = new TmxLoginNotifier();

    private final List<PresenceLoginListener> listeners = new CopyOnWriteArrayList<>();

    private TmxLoginNotifier() {
    }

    public static TmxLoginNotifier getInstance() {
        return INSTANCE;
    }

    public void registerLoginListener(PresenceLoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterLoginListener(PresenceLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * The member has signed in: to the given back end, or, when it is null, to every back end that now
     * holds an access token. Each listener gets the back end's token.
     */
    public void notifyLoginListeners(TMLoginApi.BackendName backendName) {
        TokenManager tokenManager = TokenManager.current();
        if (tokenManager == null) {
            return;
        }
        for (TMLoginApi.BackendName backend : TMLoginApi.BackendName.values()) {
            String accessToken = tokenManager.getAccessToken(backend);
            if ((backendName == null || backendName == backend) && !accessToken.isEmpty()) {
                for (PresenceLoginListener listener : listeners) {
                    listener.onLoginSuccessful(backend, accessToken);
                }
            }
        }
    }

    /** Any other sign-in event; a token refresh carries the new access token. */
    public void notifyLoginListeners(PresenceLoginListener.Method method, TMLoginApi.BackendName backendName,
                                     String... values) {
        String value = values.length > 0 ? values[0] : null;
        for (PresenceLoginListener listener : listeners) {
            switch (method) {
                case LOGIN_FAILED:
                    listener.onLoginFailed(backendName, value);
                    break;
                case LOGIN_CANCELLED:
                    listener.onLoginCancelled(backendName);
                    break;
                case TOKEN_REFRESHED:
                    listener.onTokenRefreshed(backendName, value);
                    break;
                case REFRESH_TOKEN_FAILED:
                    listener.onRefreshTokenFailed(backendName);
                    break;
                case LOGGED_OUT:
                    listener.onLogoutSuccessful(backendName);
                    break;
            }
        }
    }

    public void notifyMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member) {
        for (PresenceLoginListener listener : listeners) {
            listener.onMemberUpdated(backendName, member);
        }
    }

    /**
     * A sign-in was refused: the listeners hear of the failure with the server's answer (its body, else
     * its status), or with no message when there was no answer.
     */
    public void h(Context context, TMLoginApi.BackendName backendName, NetworkResponse response) {
        String message = null;
        if (response != null) {
            message = response.data != null && response.data.length > 0
                    ? new String(response.data, StandardCharsets.UTF_8)
                    : String.valueOf(response.statusCode);
        }
        notifyLoginListeners(PresenceLoginListener.Method.LOGIN_FAILED, backendName, message);
    }
}
