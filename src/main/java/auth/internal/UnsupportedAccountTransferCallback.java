/*
 * Gives AccountTransferCallbackStub a concrete subclass in which every callback throws
 * UnsupportedOperationException, so any handled transaction code from 1 to 7 delivered to it ends
 * in that exception from dispatchTransaction. onStatus, onAccountDataStatus and
 * onAccountDataReceived are final; the other four can be overridden by subclasses that need to
 * accept those calls.
 */
package auth.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.api.Status;

/**
 * Implementation of {@link AccountTransferCallbacks} which throws {@link UnsupportedOperationException} for all
 * methods.
 */
public class UnsupportedAccountTransferCallback extends AccountTransferCallbackStub {
    /**
     * The only method here that declares RemoteException, though it never throws one.
     */
    @Override
    public final void onStatus(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAccountDataStatus(Status status, zzw data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusUpdate(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBytesReceived(byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onComplete() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeviceMetaDataReceived(DeviceMetaData deviceMetaData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAccountDataReceived(Status status, zzo data) {
        throw new UnsupportedOperationException();
    }
}
