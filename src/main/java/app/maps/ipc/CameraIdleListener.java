/*
 * Callback contract that signals the map camera is idle; it carries no arguments.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
    void onCameraIdle() throws RemoteException;
}
