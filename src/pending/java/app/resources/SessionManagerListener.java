package app.resources;

import android.os.IInterface;
import android.os.RemoteException;

import wrappers.ObjectWrapper;

/**
 * Remote listener for session lifecycle events, each receiving the session as an ObjectWrapper.
 * SessionManagerListenerStub maps codes 1 to 10 onto these methods, so signature changes alter the
 * wire format.
 */
public interface SessionManagerListener extends IInterface {
    ObjectWrapper getSessionWrapper() throws RemoteException;

    void onSessionEnded(ObjectWrapper session, int code) throws RemoteException;

    void onSessionEnding(ObjectWrapper session) throws RemoteException;

    void onSessionResumeFailed(ObjectWrapper session, int code) throws RemoteException;

    void onSessionReconnected(ObjectWrapper session, boolean reconnected) throws RemoteException;

    void onSessionResumed(ObjectWrapper session, String sessionId) throws RemoteException;

    void onSessionStartFailed(ObjectWrapper session, int code) throws RemoteException;

    void onSessionStarting(ObjectWrapper session) throws RemoteException;

    void onSessionStarted(ObjectWrapper session, String sessionId) throws RemoteException;

    void onSessionSuspended(ObjectWrapper session, int code) throws RemoteException;
}
