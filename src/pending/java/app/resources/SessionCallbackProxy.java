/*
 * Relays every callback to the CastSessionImpl given at construction, passing flags and Bundles
 * through unchanged, and answers getSessionId and getWrappedSession from that same session.
 */
package app.resources;

import android.os.Bundle;
import wrappers.Destination;
import wrappers.ObjectWrappers;

final class SessionCallbackProxy extends app.resources.SessionCallbackStub
{

    SessionCallbackProxy(app.resources.CastSessionImpl castsessionimpl, SessionFactory sessionfactory)
    {
        super();
       // This is the only assignment of the final field; a null argument is kept, and every later
       // callback would then throw NullPointerException.
       session =castsessionimpl;
    }

    @Override
    public final void onActiveStateChanged(boolean flag)
    {
        session.handleActiveStateChanged(flag);
    }

    @Override
    public final long getSessionId()
    {
        return session.getSessionId();
    }

    @Override
    public final Destination getWrappedSession()
    {
        // Hands out the session through ObjectWrappers.wrap instead of as the raw object.
        return ObjectWrappers.wrap(session);
    }

    @Override
    public final void onMessage(Bundle bundle)
    {
        session.handleMessage(bundle);
    }

    @Override
    public final void onSessionConnected(Bundle bundle)
    {
        session.handleSessionConnected(bundle);
    }

    @Override
    public final void onSessionConnecting(Bundle bundle)
    {
        session.handleSessionConnecting(bundle);
    }

    @Override
    public final void onSessionResumed(Bundle bundle)
    {
        session.handleSessionResumed(bundle);
    }

    @Override
    public final void onSessionSuspended(Bundle bundle)
    {
        session.handleSessionSuspended(bundle);
    }

    final CastSessionImpl session;
}
