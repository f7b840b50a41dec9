/*
 * Receives binder transactions for a camera-idle listener and maps transaction code 1 to an
 * argument-free onCameraIdle call, which subclasses implement.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import auth.identity.internal.BaseStub;

public abstract class CameraIdleListenerStub extends BaseStub implements CameraIdleListener {

    public CameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The parcel carries no arguments to read; the empty reply header is written after
                // the callback returns.
                onCameraIdle();
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
