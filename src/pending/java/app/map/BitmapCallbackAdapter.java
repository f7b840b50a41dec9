/*
 * Relays map snapshot results from the remote stub to a MapController.SnapshotReadyCallback. It
 * accepts the bitmap either wrapped or direct, and the listener receives a plain Bitmap either
 * way.
 */
package app.map;

import android.graphics.Bitmap;
import android.os.RemoteException;

import app.maps.ipc.BitmapCallbackStub;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

final class BitmapCallbackAdapter extends BitmapCallbackStub {

    final MapController.SnapshotReadyCallback listener;

    BitmapCallbackAdapter(final MapController mapController, final MapController.SnapshotReadyCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onSnapshotWrapped(ObjectWrapper bitmap) throws RemoteException {
        // The wrapper is unwrapped and cast to Bitmap before it is handed to the listener.
        listener.onSnapshotReady((Bitmap) ObjectWrappers.unwrap(bitmap));
    }

    @Override
    public final void onSnapshot(Bitmap bitmap) throws RemoteException {
        listener.onSnapshotReady(bitmap);
    }
}
