/*
 * Declares the calls a session answers across an Android binder boundary. Every method throws
 * RemoteException, so callers must be ready for the remote process to fail or die mid-call.
 * SessionStub.fromBinder is how code here obtains an instance.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;


public interface ISession extends IInterface {
    void setVolumeLevel(int volume) throws RemoteException;

    void setMuteState(int mute) throws RemoteException;

    boolean isMuteEnabled() throws RemoteException;

    boolean isVolumeLocked() throws RemoteException;

    boolean isActive() throws RemoteException;

    void setDisplayName(String displayName) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setPlaybackState(int state) throws RemoteException;

    int getVolume() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    String getDeviceName() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isStopped() throws RemoteException;

    void setMuted(boolean mute) throws RemoteException;

    /**
     * The device comes back wrapped in an IObjectWrapper rather than as a typed object.
     */
    IObjectWrapper getCastDevice() throws RemoteException;

    String getSessionId() throws RemoteException;
}
