/*
 * Callback contract that signals a camera move was canceled; it carries no arguments.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
    void onCameraMoveCanceled() throws RemoteException;
}
