/*
 * Decodes incoming binder transactions for account-transfer callbacks and forwards each one to the
 * matching AccountTransferCallbacks method, which subclasses implement. The transaction code
 * decides which fields are read from the parcel, always in the order they were written, and which
 * method receives them. Codes 1 to 7 are handled, and any other code returns false without
 * touching the parcel.
 */
package auth.internal;

import auth.identity.internal.ParcelUtils;
import auth.identity.internal.BaseStub;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.api.Status;

public abstract class AccountTransferCallbackStub extends BaseStub implements AccountTransferCallbacks {
    public AccountTransferCallbackStub() {
        super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onStatus(status);
                break;
            }
            // Code 2 pairs the Status with a zzw payload and goes to onAccountDataStatus, while
            // code 3 below pairs it with a zzo payload and goes to onAccountDataReceived.
            case 2: {
                Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                zzw accountData = (zzw) ParcelUtils.readParcelable(data, zzw.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onAccountDataStatus(status, accountData);
                break;
            }
            case 3: {
                Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                zzo accountData = (zzo) ParcelUtils.readParcelable(data, zzo.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onAccountDataReceived(status, accountData);
                break;
            }
            // Code 4 carries no fields, so nothing is read and ParcelUtils.enforceNoDataAvail is
            // not called before onComplete.
            case 4:
                onComplete();
                break;
            case 5: {
                Status status = (Status) ParcelUtils.readParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onStatusUpdate(status);
                break;
            }
            case 6: {
                // createByteArray reads a length-prefixed array and yields null when the sender
                // wrote a null array.
                byte[] bytes = data.createByteArray();
                ParcelUtils.enforceNoDataAvail(data);
                onBytesReceived(bytes);
                break;
            }
            case 7: {
                DeviceMetaData deviceMetaData = (DeviceMetaData) ParcelUtils.readParcelable(data, DeviceMetaData.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                onDeviceMetaDataReceived(deviceMetaData);
                break;
            }
            default:
                return false;
        }
        // Every handled code breaks to this point and reports the transaction as consumed.
        return true;
    }
}
