/*
 * Relays connection events for a CastSession to that session's device controller listener, fetched
 * through static CastSession accessors on every event. Each handler does nothing when the listener
 * is null. Any RemoteException from the listener is logged at debug level with the callback name
 * instead of being thrown, so a failed remote call cannot break the connection callback.
 */
package app.resources;

import android.os.RemoteException;

import cast.connection.ConnectionCallbacks;
import com.google.android.gms.common.ConnectionResult;

final class ConnectionCallbacks2 extends ConnectionCallbacks {
    final CastSession castSession;
    ConnectionCallbacks2(CastSession s, SessionManagerArgs args) {
        super();
        this.castSession = s;
    }
    @Override
    public final void onConnected() {
        // The listener is looked up fresh on each event, so one that is set or cleared later takes
        // effect on the next callback.
        if (CastSession.getDeviceControllerListener(this.castSession) == null) {
        } else {
            try {
                // The session callback, if set, is told before the listener, and its absence does
                // not stop the listener from being notified.
                if (CastSession.getSessionCallback(this.castSession) != null) {
                    CastSession.getSessionCallback(this.castSession).onConnected();
                }

                CastSession.getDeviceControllerListener(this.castSession).onMessage(null);
            } catch (RemoteException e) {
                CastSession.getLogger().debugWithThrowable(e, "Unable to call %s on %s.", new Object[]{"onConnected", CastDeviceControllerListener.class.getSimpleName()});
            }

        }
    }

    @Override
    public final void onConnectionFailed(int errorCode) {
        if (CastSession.getDeviceControllerListener(this.castSession) == null) {
        } else {
            try {
                // The raw int error code is wrapped in a ConnectionResult before it is passed on.
                CastSession.getDeviceControllerListener(this.castSession).onConnectionFailed(new ConnectionResult(errorCode));
            } catch (RemoteException e) {
                CastSession.getLogger().debugWithThrowable(e, "Unable to call %s on %s.", new Object[]{"onConnectionFailed", CastDeviceControllerListener.class.getSimpleName()});
            }

        }
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        if (CastSession.getDeviceControllerListener(this.castSession) == null) {
        } else {
            try {
                // The suspension reason is passed unchanged to the listener's onRemoteEvent.
                CastSession.getDeviceControllerListener(this.castSession).onRemoteEvent(reason);
            } catch (RemoteException e) {
                CastSession.getLogger().debugWithThrowable(e, "Unable to call %s on %s.", new Object[]{"onConnectionSuspended", CastDeviceControllerListener.class.getSimpleName()});
            }

        }
    }

    @Override
    public final void onDisconnected(int errorCode) {
        if (CastSession.getDeviceControllerListener(this.castSession) == null) {
        } else {
            try {
                // a disconnect is reported to the listener as a failed connection
                CastSession.getDeviceControllerListener(this.castSession).onConnectionFailed(new ConnectionResult(errorCode));
            } catch (RemoteException e) {
                CastSession.getLogger().debugWithThrowable(e, "Unable to call %s on %s.", new Object[]{"onDisconnected", CastDeviceControllerListener.class.getSimpleName()});
            }

        }
    }
}
