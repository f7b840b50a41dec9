package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;


/**
 * Remote listener for session lifecycle events, each receiving the session as an IObjectWrapper.
 * SessionManagerListenerStub maps codes 1 to 10 onto these methods, so signature changes alter the
 * wire format.
 */
public interface SessionManagerListener extends IInterface {
    IObjectWrapper getSessionWrapper() throws RemoteException;

    void onSessionEnded(IObjectWrapper session, int code) throws RemoteException;

    void onSessionEnding(IObjectWrapper session) throws RemoteException;

    void onSessionResumeFailed(IObjectWrapper session, int code) throws RemoteException;

    void onSessionReconnected(IObjectWrapper session, boolean reconnected) throws RemoteException;

    void onSessionResumed(IObjectWrapper session, String sessionId) throws RemoteException;

    void onSessionStartFailed(IObjectWrapper session, int code) throws RemoteException;

    void onSessionStarting(IObjectWrapper session) throws RemoteException;

    void onSessionStarted(IObjectWrapper session, String sessionId) throws RemoteException;

    void onSessionSuspended(IObjectWrapper session, int code) throws RemoteException;
}
