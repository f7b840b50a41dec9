/*
 * Receives marker-click binder transactions: code 1 turns a marker binder into a MarkerDelegate,
 * calls onMarkerClick and sends its boolean answer back.
 */
package app.maps.ipc;

import android.os.Parcel;
import android.os.RemoteException;

import internal.BinderHelper;
import internal.MarkerDelegate;
import internal.ParcelUtils;
import internal.StubBase;

public abstract class MarkerClickListenerStub extends StubBase implements MarkerClickListener {

    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                MarkerDelegate markerDelegate = BinderHelper.asInterface(data.readStrongBinder());
                ParcelUtils.finishRead(data);
                boolean result = onMarkerClick(markerDelegate);
                reply.writeNoException();
                // The result is written after the no-exception header, matching the binder reply
                // layout where the header comes first.
                ParcelUtils.writeBoolean(reply, result);
                return true;
            }
            default:
                return false;
        }
    }
}
