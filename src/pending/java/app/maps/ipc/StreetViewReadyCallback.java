/*
 * Callback contract that hands over a StreetViewPanoramaDelegate when a panorama is ready.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewReadyCallback extends IInterface {
    void onStreetViewPanoramaReady(StreetViewPanoramaDelegate panoramaDelegate) throws RemoteException;
}
