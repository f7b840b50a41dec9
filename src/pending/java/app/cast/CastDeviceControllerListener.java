/*
 * Defines the callbacks a Cast device controller sends back to the client across Binder;
 * CastDeviceControllerListenerStub maps each incoming transaction code to one of these methods,
 * and every method can throw RemoteException.
 */
package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;

/**
 * Listener registered through {@link CastDeviceControllerProxy#setListener}.
 */
public interface CastDeviceControllerListener extends IInterface {

    void onDisconnectedWithError(int statusCode) throws RemoteException;

    /**
     * Arguments match the read order in the stub for code 2: metadata, status string, session id,
     * then the launched flag.
     */
    void onApplicationConnected(ApplicationMetadata metadata, String applicationStatus, String sessionId, boolean wasLaunched) throws RemoteException;

    void onApplicationDisconnected(int statusCode) throws RemoteException;

    void onVolumeChanged(String namespace, double volume, boolean mute) throws RemoteException;

    void onTextMessage(String namespace, String content) throws RemoteException;

    void onBinaryMessage(String namespace, byte[] content) throws RemoteException;

    void onApplicationStatus(int status) throws RemoteException;

    void onStatusError(int status) throws RemoteException;

    void onReconnectFailed(int reconnectFailedReason) throws RemoteException;

    /**
     * Carries a status code for the token; onAck below carries only namespace and token.
     */
    void onAckWithCode(String namespace, long token, int statusCode) throws RemoteException;

    void onAck(String namespace, long token) throws RemoteException;

    void onStatusResult(zza status) throws RemoteException;

    void onLaunchOptionsChanged(zzy options) throws RemoteException;

    void onStopped(int statusCode) throws RemoteException;

    void onRemoved(int statusCode) throws RemoteException;
}
