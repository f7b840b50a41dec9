/*
 * Binder-side adapter that answers session-provider requests by calling the SessionProvider2 that
 * owns it. The provider name is the app id, session creation asks the provider for a session and
 * wraps it, and recoverability comes from isSessionAvailable.
 */
package app.resources;

import androidx.annotation.Nullable;

import wrappers.ObjectWrapper;

final class SessionProviderAdapter extends SessionProviderStub {

    final SessionProvider2 provider;

    SessionProviderAdapter(SessionProvider2 provider, ProviderAdapterMarker marker) {
        this.provider = provider;
    }

    @Override
    public final String getProviderName() {
        return provider.getAppId();
    }

    @Override
    @Nullable
    public final ObjectWrapper createSession(String sessionId) {
        // When the provider has no session for this id, the remote caller gets null instead of a
        // wrapper.
        SessionImpl sessionImpl = this.provider.getSession(sessionId);
        if (sessionImpl == null) {
            return null;
        }
        // The session supplies its own wrapper, which crosses the binder in place of the object.
        return sessionImpl.asWrapper();
    }

    @Override
    public final boolean isSessionRecoverable() {
        return this.provider.isSessionAvailable();
    }
}
