/*
 * Gives every PresenceLoginListener callback an empty body, so a subclass overrides only the
 * events it cares about. TmxLoginNotifier calls every callback on each registered listener, and
 * the ones not overridden do nothing here.
 */
package com.dranotix.presencesdk.login;

/**
 * A PresenceLoginListener that ignores every event; a listener overrides the ones it needs.
 */
public abstract class PresenceSimpleLoginListener implements PresenceLoginListener {

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage) {
    }

    @Override
    public void onLoginCancelled(TMLoginApi.BackendName backendName) {
    }

    @Override
    public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {
    }

    @Override
    public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {
    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {
    }

    /**
     * Called after UserInfoManager stores a fetched member.
     */
    @Override
    public void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member) {
    }
}
