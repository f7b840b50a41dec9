/*
 * Unpacks the password save reply that arrives over Binder and passes its Status and
 * SavePasswordResult to onSavePasswordResult, which subclasses implement.
 */
package auth.identity.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Status;

/** Implementation of a {@link SavePasswordCallback}. */
public abstract class SavePasswordCallbackStub extends BaseStub implements SavePasswordCallback {

  public SavePasswordCallbackStub() {
    super("com.google.android.gms.auth.api.identity.internal.ISavePasswordCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // Code 1 is the only one understood; returning false for the others lets Binder report the
    // transaction as not handled instead of reading a payload of unknown shape.
    if (method == 1) {
      Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
      SavePasswordResult result = (SavePasswordResult) ParcelUtils.readParcelable(in, SavePasswordResult.CREATOR);
      ParcelUtils.enforceNoDataAvail(in);

      onSavePasswordResult(status, result);
      return true;
    } else {
      return false;
    }
  }
}
