/*
 * Receives the phone number hint reply over Binder and passes it to the subclass's onIntentResult.
 * BaseStub verifies the interface token for ordinary codes and only then calls
 * dispatchTransaction, which understands code 1 alone.
 */
package auth.identity.internal;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Implementation of a {@link GetPhoneNumberHintIntentCallback}. */
public abstract class GetPhoneNumberHintIntentCallbackStub
    extends BaseStub implements GetPhoneNumberHintIntentCallback {

  public GetPhoneNumberHintIntentCallbackStub() {
    super("com.google.android.gms.auth.api.identity.internal.IGetPhoneNumberHintIntentCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // The payload is read as a Status followed by a PendingIntent, and other codes return false so
    // the transaction counts as unhandled.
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
