/*
 * Sends remote session-manager notifications on to a typed UserSession listener. Each notify
 * method unwraps the incoming ObjectWrapper to a SessionImpl and goes on only if that session is
 * an instance of listenerClass. It then casts the session to T and calls the matching listener
 * method, passing any extra value unchanged. Events for sessions of other classes are dropped
 * without error, so one adapter serves one session type. getWrappedListener returns the user's
 * listener wrapped, not this adapter.
 */
package app.resources;

import android.os.RemoteException;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

public final class UserSessionAdapter<T extends SessionImpl> extends SessionManagerListenerStub {

    /**
     * Marked for the Checker Framework as possibly pointing to an object that is not yet fully
     * initialized when this adapter is built.
     */
    @NotOnlyInitialized
    private final UserSession<T> listener;

    /**
     * Class token for T. Generics are erased at runtime, so the isInstance check and cast depend
     * on this token.
     */
    private final Class<T> listenerClass;

    /**
     * A null listener makes every notification do nothing, because each method tests it before
     * sending anything on.
     */
    public UserSessionAdapter(UserSession<T> listener, Class<T> listenerClass) {
        this.listener = listener;
        this.listenerClass = listenerClass;
    }

    @Override
    public final void notifyStatusChanged(ObjectWrapper objectWrapper, boolean z) throws RemoteException {
        // The SessionImpl cast throws ClassCastException if the wrapper holds another type.
        // isInstance is false for null and for other subclasses, so those events end here.
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // Class.cast gives a typed T with no unchecked cast; the boolean arrives as the
                // listener's wasSuspended.
                userSession.onStatusChanged(listenerClass.cast(sessionImpl), z);
            }
        }
    }

    @Override
    public final void notifyConnected(ObjectWrapper objectWrapper) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // onConnected gets only the typed session, with no extra value.
                userSession.onConnected(listenerClass.cast(sessionImpl));
            }
        }
    }

    @Override
    public final void notifyCodeChanged(ObjectWrapper objectWrapper, int i) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // The int goes to onCodeChanged unchanged; unwrapping and filtering work as above.
                userSession.onCodeChanged(listenerClass.cast(sessionImpl), i);
            }
        }
    }

    @Override
    public final void notifyMessageReceived(ObjectWrapper objectWrapper, String str) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // notifyMessageReceived feeds onMessageReceived, and notifyMessageText feeds
                // onMessageText; the two string events are never swapped.
                userSession.onMessageReceived(listenerClass.cast(sessionImpl), str);
            }
        }
    }

    @Override
    public final void notifyCountChanged(ObjectWrapper objectWrapper, int i) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // The count, progress and index notifications each pass their int to the listener
                // method of the same name.
                userSession.onCountChanged(listenerClass.cast(sessionImpl), i);
            }
        }
    }

    @Override
    public final void notifyProgress(ObjectWrapper objectWrapper, int i) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                userSession.onProgress(listenerClass.cast(sessionImpl), i);
            }
        }
    }

    @Override
    public final void notifyMessageText(ObjectWrapper objectWrapper, String str) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                userSession.onMessageText(listenerClass.cast(sessionImpl), str);
            }
        }
    }

    @Override
    public final void notifyIndexChanged(ObjectWrapper objectWrapper, int i) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                userSession.onIndexChanged(listenerClass.cast(sessionImpl), i);
            }
        }
    }

    @Override
    public final ObjectWrapper getWrappedListener() {
        // The stored UserSession is wrapped, not this adapter, so the receiver sees the user's own
        // listener object.
        return ObjectWrappers.wrap(this.listener);
    }

    @Override
    public final void notifyDone(ObjectWrapper objectWrapper) throws RemoteException {
        SessionImpl sessionImpl = (SessionImpl) ObjectWrappers.unwrap(objectWrapper);
        if (listenerClass.isInstance(sessionImpl)) {
            UserSession<T> userSession = this.listener;
            if (userSession != null) {
                // onDone, like onConnected, carries no extra value beyond the session.
                userSession.onDone(listenerClass.cast(sessionImpl));
            }
        }
    }
}
