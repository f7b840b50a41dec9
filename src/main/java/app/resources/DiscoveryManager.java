/*
 * Binder interface whose one call returns the remote discovery manager as a wrapped object.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;


public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryManager() throws RemoteException;
}
