package app.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback receiving a {@link Bundle} result from the Cast service.
 */
public interface BundleCallback extends IInterface {

    /**
     * Called by the binder stub with the Bundle read from transaction 1.
     */
    void onBundleResult(Bundle result) throws RemoteException;
}
