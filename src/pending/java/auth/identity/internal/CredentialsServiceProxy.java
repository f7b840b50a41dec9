/*
 * Caller-side proxy for the credentials service. Each method packs its arguments into a request
 * Parcel and sends one binder transaction, and the transaction code selects the service operation.
 * The methods return nothing; outcomes are left to the CredentialsCallback written into each
 * Parcel.
 */
package auth.identity.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.internal.auth_api.zbp;
import com.google.android.gms.internal.auth_api.zbu;

public final class CredentialsServiceProxy extends BaseServiceProxy implements IInterface {

    CredentialsServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }

    public final void beginSignIn(CredentialsCallback callback, zbp beginSignInRequest)
            throws RemoteException {
        // The callback binder is written before the request so the fields match the order the
        // service reads them in. Code 3 selects begin sign-in.
        Parcel createRequestParcel = createRequestParcel();
        ParcelUtils.writeInterface(createRequestParcel, callback);
        ParcelUtils.writeParcelable(createRequestParcel, beginSignInRequest);
        transactAndReadException(3, createRequestParcel);
    }

    public final void requestCredentials(CredentialsCallback callback, CredentialRequest request)
            throws RemoteException {
        // Code 1 uses the same layout: the callback first, then the request.
        Parcel createRequestParcel = createRequestParcel();
        ParcelUtils.writeInterface(createRequestParcel, callback);
        ParcelUtils.writeParcelable(createRequestParcel, request);
        transactAndReadException(1, createRequestParcel);
    }

    public final void getSignInIntent(CredentialsCallback callback, zbu signInIntentRequest)
            throws RemoteException {
        // Code 2, with the callback written before the sign-in intent request.
        Parcel createRequestParcel = createRequestParcel();
        ParcelUtils.writeInterface(createRequestParcel, callback);
        ParcelUtils.writeParcelable(createRequestParcel, signInIntentRequest);
        transactAndReadException(2, createRequestParcel);
    }

    public final void disableAutoSignIn(CredentialsCallback callback)
            throws RemoteException {
        // Code 4 carries only the callback, with no request object after it.
        Parcel createRequestParcel = createRequestParcel();
        ParcelUtils.writeInterface(createRequestParcel, callback);
        transactAndReadException(4, createRequestParcel);
    }
}
