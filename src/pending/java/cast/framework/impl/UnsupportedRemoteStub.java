/*
 * CastSessionProxy in which every method throws. onReady, onSurfaceChanged, onRelease and
 * setEnabled throw UnsupportedOperationException.
 */
package cast.framework.impl;

import android.os.RemoteException;
import android.view.Surface;

import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
class UnsupportedRemoteStub extends CastSessionProxy {
    @Override
    public void onStatus(int status) throws RemoteException {
        throw null;
    }

    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        // setEnabled is final, so subclasses can't replace this exception. The other four methods
        // are not final and can be overridden.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onReady() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSurfaceChanged(int width, int height, Surface surface) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRelease() throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
