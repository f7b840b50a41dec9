/*
 * Callback contract that delivers a CameraPosition to a map camera listener; each call may throw
 * RemoteException.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener extends IInterface {
    void onCameraChange(CameraPosition position) throws RemoteException;
}
