/*
 * Callback contract for marker clicks that returns a boolean result to the sender.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import internal.MarkerDelegate;

public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(MarkerDelegate markerDelegate) throws RemoteException;
}
