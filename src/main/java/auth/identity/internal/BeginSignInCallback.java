/*
 * Binder interface through which the sign-in service returns a Status together with a
 * BeginSignInResult; a RemoteException marks a failed cross-process call.
 */
package auth.identity.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.Status;

public interface BeginSignInCallback extends IInterface {

    void onBeginSignInResult(Status status, BeginSignInResult result) throws RemoteException;
}
