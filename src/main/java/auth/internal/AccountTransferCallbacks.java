/*
 * Callback methods for account-transfer results: status reports, zzw and zzo payloads, raw bytes,
 * device metadata and a completion signal, each of which may throw RemoteException.
 */
package auth.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.api.Status;

public interface AccountTransferCallbacks extends IInterface {
    void onStatus(Status status) throws RemoteException;

    void onAccountDataStatus(Status status, zzw data) throws RemoteException;

    void onStatusUpdate(Status status) throws RemoteException;

    void onBytesReceived(byte[] bytes) throws RemoteException;

    /**
     * Takes no arguments; the stub calls it for transaction code 4 without reading anything from
     * the parcel.
     */
    void onComplete() throws RemoteException;

    void onDeviceMetaDataReceived(DeviceMetaData deviceMetaData) throws RemoteException;

    void onAccountDataReceived(Status status, zzo data) throws RemoteException;
}
