/*
 * Contract for a Street View lifecycle handle: it accepts a panorama callback and can be
 * deactivated.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewLifecycleDelegate extends IInterface {
    void setPanoramaCallback(StreetViewPanoramaCallback panoramaCallback) throws RemoteException;

    void deactivate() throws RemoteException;
}
