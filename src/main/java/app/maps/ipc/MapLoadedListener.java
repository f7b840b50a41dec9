/*
 * Callback contract that signals the map has finished loading; it carries no arguments.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapLoadedListener extends IInterface {
    void onMapLoaded() throws RemoteException;
}
