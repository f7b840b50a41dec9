package com.dranotix.presencesdk.login;

/**
 * What a host or an SDK screen hears about the member's sign-in, for each back end.
 */
public interface PresenceLoginListener {

    /** The sign-in events that TmxLoginNotifier hands on besides a successful sign-in. */
    enum Method {
        LOGIN_FAILED,
        LOGIN_CANCELLED,
        TOKEN_REFRESHED,
        REFRESH_TOKEN_FAILED,
        LOGGED_OUT
    }

    void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken);

    void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage);

    void onLoginCancelled(TMLoginApi.BackendName backendName);

    void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken);

    void onRefreshTokenFailed(TMLoginApi.BackendName backendName);

    void onLogoutSuccessful(TMLoginApi.BackendName backendName);

    void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member);
}
