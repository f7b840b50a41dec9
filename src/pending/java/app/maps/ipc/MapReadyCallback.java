/*
 * Callback contract that hands over a GoogleMapDelegate once a map is ready for use.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(GoogleMapDelegate googleMap) throws RemoteException;
}
