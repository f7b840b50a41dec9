/*
 * Callback contract that delivers the StreetViewPanoramaOrientation at which a panorama was
 * clicked; it may throw RemoteException.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewClickListener extends IInterface {
    void onStreetViewPanoramaClick(StreetViewPanoramaOrientation orientation) throws RemoteException;
}
