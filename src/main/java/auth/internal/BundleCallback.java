/*
 * Callback that receives a Status and a Bundle, where the Bundle may be null.
 */
package auth.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface BundleCallback extends IInterface {
    void onResult(Status status, @androidx.annotation.Nullable Bundle bundle) throws RemoteException;
}
