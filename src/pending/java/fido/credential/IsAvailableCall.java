/*
 * Remote call for the availability check. It fetches the service from the connected
 * Fido2ClientImpl and asks whether a user-verifying platform authenticator is available, passing
 * an IsAvailableCallback that settles the task.
 */
package fido.credential;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import tasks.TaskCompletionSource;

import fido2.Fido2ClientImpl;
import fido2.Fido2Service;

public final class IsAvailableCall implements RemoteCall {

    public final Fido2Client client;

    public IsAvailableCall(Fido2Client client2) {
        this.client = client2;
    }

    @Override
    public final void accept(Object object1, Object object2) throws RemoteException {
        Fido2Client fido2Client = this.client;
        object1 = ((Fido2ClientImpl) object1).getService();
        object2 = (TaskCompletionSource) object2;
        // No options are sent, and the answer arrives only through this callback.
        object2 = new IsAvailableCallback(fido2Client, (TaskCompletionSource) object2);
        ((Fido2Service) object1).isUserVerifyingPlatformAuthenticatorAvailable((IsAvailableCallback) object2);
    }
}
