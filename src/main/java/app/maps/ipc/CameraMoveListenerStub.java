/*
 * Receives binder transactions for a camera-move listener and dispatches transaction code 1 to
 * onCameraMove, which subclasses implement.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.BaseStub;

public abstract class CameraMoveListenerStub extends BaseStub implements CameraMoveListener {

    public CameraMoveListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // No arguments are read; writeNoException is reached only if onCameraMove returns
                // without throwing.
                onCameraMove();
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
