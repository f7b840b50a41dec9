/*
 * Sends save requests to a remote credential-saving service over Binder. Each method takes a
 * parcel that already carries the interface token, writes the callback binder and then the
 * request, and sends it as a blocking transaction under a fixed code: 1 for account linking tokens
 * and 2 for passwords. The reply is read only for a remote exception, and the outcome arrives
 * later through the callback.
 */
package auth.identity.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;

/** Client for talking to ICredentialSavingService. */
public final class CredentialSavingServiceProxy extends BaseServiceProxy
    implements IInterface {

  CredentialSavingServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.auth.api.identity.internal.ICredentialSavingService");
  }

  /** Saves account linking token. */
  public final void saveAccountLinkingToken(
      SaveAccountLinkingTokenCallback callback, SaveAccountLinkingTokenRequest request)
      throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeParcelable(parcel, request);
    transactAndReadException(1, parcel);
  }

  /** Saves password credential. */
  public final void savePassword(SavePasswordCallback callback, SavePasswordRequest request)
      throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeParcelable(parcel, request);
    transactAndReadException(2, parcel);
  }
}
