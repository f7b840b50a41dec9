package app.cast;

import auth.identity.internal.ParcelUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteStubBase;

/**
 * Binder stub for {@link BundleCallback}; transaction 1 reads a {@link Bundle} and passes it to
 * {@link #onBundleResult(Bundle)}.
 */
public abstract class BundleCallbackStub extends RemoteStubBase implements BundleCallback {

    public BundleCallbackStub() {
        // The descriptor must equal the name the service uses for this callback interface.
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only transaction 1 is handled; any other code returns false, meaning it was not handled.
        if (code != 1) {
            return false;
        }
        onBundleResult(ParcelUtils.readParcelable(data, Bundle.CREATOR));
        return true;
    }
}
