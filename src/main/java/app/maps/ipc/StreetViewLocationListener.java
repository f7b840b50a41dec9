/*
 * Callback contract that delivers a changed StreetViewPanoramaLocation to a listener; it may throw
 * RemoteException.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public interface StreetViewLocationListener extends IInterface {
    void onLocationChanged(StreetViewPanoramaLocation location) throws RemoteException;
}
