package app.resources;

import android.os.IInterface;
import android.os.RemoteException;

import wrappers.ObjectWrapper;

/**
 * Binder interface with one call returning a wrapped object. The call can throw RemoteException.
 */
public interface DiscoveryManager extends IInterface {
    ObjectWrapper getDiscoveryManager() throws RemoteException;
}
