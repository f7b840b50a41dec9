package app.resources;

import android.os.IInterface;
import android.os.RemoteException;

import wrappers.ObjectWrapper;

/**
 * Cast state listener, implemented on the receiving side by SessionManagerListenerProxy.
 */
public interface CastStateListener extends IInterface {

    ObjectWrapper getRemote() throws RemoteException;

    void onStateChanged(int i) throws RemoteException;
}
