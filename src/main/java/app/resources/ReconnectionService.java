/*
 * Binder interface that mirrors the Android Service lifecycle calls so they can be forwarded to a
 * remote reconnection service.
 */
package app.resources;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    IBinder onBind(Intent intent) throws RemoteException;

    void onCreate() throws RemoteException;

    void onDestroy() throws RemoteException;

    /**
     * Same argument order as Service.onStartCommand; the int result is passed back to the caller.
     */
    int onStartCommand(Intent intent, int i, int i2) throws RemoteException;
}
