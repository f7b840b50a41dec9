/*
 * Unpacks the account linking token save reply that arrives over Binder and hands its status and
 * result to onSaveAccountLinkingTokenResult. BaseStub checks the interface token of codes at or
 * below 0x00FFFFFF first, so a parcel meant for another interface throws before reaching this
 * dispatch.
 */
package auth.identity.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.common.api.Status;

/** Implementation of a {@link SaveAccountLinkingTokenCallback}. */
public abstract class SaveAccountLinkingTokenCallbackStub extends BaseStub
    implements SaveAccountLinkingTokenCallback {

  public SaveAccountLinkingTokenCallbackStub() {
    super("com.google.android.gms.auth.api.identity.internal.ISaveAccountLinkingTokenCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    if (method == 1) {
      Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
      SaveAccountLinkingTokenResult result =
          (SaveAccountLinkingTokenResult) ParcelUtils.readParcelable(in, SaveAccountLinkingTokenResult.CREATOR);
      ParcelUtils.enforceNoDataAvail(in);

      // The callback runs only after both values are read and the parcel check has passed.
      onSaveAccountLinkingTokenResult(status, result);
      return true;
    } else {
      return false;
    }
  }
}
