/*
 * Receives the sign-in intent reply over Binder and delivers it to onIntentResult, which
 * subclasses implement.
 */
package auth.identity.internal;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Implementation of a {@link GetSignInIntentCallback}. */
public abstract class GetSignInIntentCallbackStub extends BaseStub implements GetSignInIntentCallback {

  public GetSignInIntentCallbackStub() {
    super("com.google.android.gms.auth.api.identity.internal.IGetSignInIntentCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // Only code 1 is handled: a Status and then a PendingIntent are read,
    // ParcelUtils.enforceNoDataAvail runs on the parcel, and the callback fires, while any other
    // code returns false.
    if (method == 1) {
      Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
      PendingIntent pendingIntent = (PendingIntent) ParcelUtils.readParcelable(in, PendingIntent.CREATOR);
      ParcelUtils.enforceNoDataAvail(in);

      onIntentResult(status, pendingIntent);
      return true;
    } else {
      return false;
    }
  }
}
