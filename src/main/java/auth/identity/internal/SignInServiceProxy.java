/*
 * Issues sign-in requests to a remote sign-in service over Binder. Each method starts from a
 * parcel holding the interface token, writes the callback binder first and then its own arguments,
 * and makes a blocking transaction whose reply is checked only for a remote exception. Results
 * reach the caller later through the callback.
 */
package auth.identity.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.common.api.internal.IStatusCallback;

/** Client for starting sign-in. */
public final class SignInServiceProxy extends BaseServiceProxy
    implements IInterface {

  SignInServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.auth.api.identity.internal.ISignInService");
  }

  /** Starts sign-in. */
  public final void beginSignIn(BeginSignInCallback callback, BeginSignInRequest request)
      throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeParcelable(parcel, request);
    // The codes do not follow declaration order, so each must stay paired with its own argument
    // layout: 1 begins sign-in, 2 clears state, 3 requests the sign-in intent and 4 requests the
    // phone hint intent.
    transactAndReadException(1, parcel);
  }

  /** Requests an intent for picking a phone number hint. */
  public final void getPhoneNumberHintIntent(GetPhoneNumberHintIntentCallback callback, GetPhoneNumberHintIntentRequest request, String callingAppPackage)
      throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeParcelable(parcel, request);
    parcel.writeString(callingAppPackage);
    transactAndReadException(4, parcel);
  }

  /** Requests a sign-in intent. */
  public final void getSignInIntent(GetSignInIntentCallback callback, GetSignInIntentRequest request)
      throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    ParcelUtils.writeParcelable(parcel, request);
    transactAndReadException(3, parcel);
  }

  /** Clears the stored credential state. */
  public final void clearCredentialState(IStatusCallback callback, String callingAppPackage) throws RemoteException {
    Parcel parcel = createRequestParcel();
    ParcelUtils.writeStrongInterface(parcel, callback);
    // Unlike the other calls there is no request object here; the package name follows the
    // callback directly.
    parcel.writeString(callingAppPackage);
    transactAndReadException(2, parcel);
  }
}
