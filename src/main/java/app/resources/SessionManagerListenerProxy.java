/*
 * Receives incoming binder transactions for the cast-state listener and sends each one to the
 * abstract CastStateListener methods that subclasses implement. Code 1 returns the wrapped object
 * from getRemote, code 2 passes the integer read from the request to onStateChanged, and code 3
 * answers with a fixed integer. Any other code returns false and is left unhandled here.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import auth.identity.internal.ParcelUtils;

import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteStubBase;


public abstract class SessionManagerListenerProxy extends RemoteStubBase implements CastStateListener {
    public SessionManagerListenerProxy() {
        super("com.google.android.gms.cast.framework.ICastStateListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (code == 1) {
            IObjectWrapper stateChanged = getRemote();
            // writeNoException must come before the result, so the caller reads the status header
            // first and the payload after it.
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, stateChanged);
            return true;
        } else if (code == 2) {
            onStateChanged(parcel.readInt());
            parcel2.writeNoException();
            return true;
        } else if (code != 3) {
            // Returning false tells the binder layer that this code was not handled.
            return false;
        } else {
            parcel2.writeNoException();
            // The constant is written as given; it is the only payload for code 3.
            parcel2.writeInt(12451000);
            return true;
        }
    }
}
