/*
 * Binder callback interface for events from a cast device controller: an application connects, a
 * connection fails, is suspended or drops, the controller connects, and the connection state
 * changes.
 */
package app.resources;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

import androidx.annotation.Nullable;

public interface CastDeviceControllerListener extends IInterface {

    /**
     * applicationStatus may be null; wasLaunched is passed as a separate flag next to the session
     * id.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, 
             @Nullable String applicationStatus,
                     String sessionId, 
                     boolean wasLaunched) throws RemoteException;

    void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException;

    void onConnectionSuspended(int code) throws RemoteException;

    void onDisconnected(int code) throws RemoteException;

    /**
     * The bundle may be null, so implementations must check it before reading from it.
     */
    void onConnected(@Nullable Bundle bundle) throws RemoteException;

    void onConnectionStateChanged(boolean z, int code) throws RemoteException;
}
