/*
 * Binder interface for cast-state callbacks: one call returns a wrapped remote object and the
 * other receives a new integer state.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;


public interface CastStateListener extends IInterface {

    IObjectWrapper getRemote() throws RemoteException;

    void onStateChanged(int i) throws RemoteException;
}
