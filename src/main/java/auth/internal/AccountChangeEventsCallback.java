/*
 * Callback contract for delivering a Status together with an AccountChangeEventsResponse across a
 * binder boundary, where a remote failure surfaces as RemoteException.
 */
package auth.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

public interface AccountChangeEventsCallback extends IInterface {
    void onAccountChangeEvents(Status status, AccountChangeEventsResponse accountChangeEventsResponse) throws RemoteException;
}
