/*
 * Callback contract that signals camera movement; it carries no arguments.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveListener extends IInterface {
    void onCameraMove() throws RemoteException;
}
