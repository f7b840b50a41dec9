/*
 * Remote interface for controlling a cast connection: joining or launching a receiver application,
 * stopping a session and setting reconnection status, each call able to throw RemoteException.
 */
package app.resources;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface CastConnectionController extends IInterface {
    void joinApplication(String applicationId, String sessionId) throws RemoteException;

    void launchApplication(String applicationId, LaunchOptions options) throws RemoteException;

    void stopSession(String sessionId) throws RemoteException;

    void setReconnectionStatus(int status) throws RemoteException;
}
