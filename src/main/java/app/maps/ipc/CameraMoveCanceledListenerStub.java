/*
 * Receives binder transactions for a camera-move-canceled listener and maps transaction code 1 to
 * onCameraMoveCanceled. Any other code returns false as unhandled.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.BaseStub;

public abstract class CameraMoveCanceledListenerStub extends BaseStub implements CameraMoveCanceledListener {

    public CameraMoveCanceledListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // There is nothing to unpack, so the callback runs at once and writeNoException
                // follows its normal return.
                onCameraMoveCanceled();
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
