/*
 * Receives binder transactions for a camera-change listener and turns transaction code 1 into an
 * onCameraChange call with the decoded CameraPosition. Subclasses supply only onCameraChange.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;

public abstract class CameraChangeListenerStub extends BaseStub implements CameraChangeListener {

    public CameraChangeListenerStub() {
        // Descriptor handed to BaseStub to identify this listener interface on the binder.
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The argument is decoded before the listener runs, and writeNoException follows
                // only a normal return, so the reply header means the listener completed.
                CameraPosition position = (CameraPosition) ParcelUtils.readParcelable(data, CameraPosition.CREATOR);
                ParcelUtils.finishRead(data);
                onCameraChange(position);
                reply.writeNoException();
                return true;
            }
            // Unknown codes return false and leave reply untouched.
            default:
                return false;
        }
    }
}
