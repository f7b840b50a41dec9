/*
 * Creates a fragment's map delegate lazily and holds map requests until that delegate exists.
 * getMapAsync forwards a callback at once if a delegate is present and otherwise queues it.
 * flushPending builds the delegate once both an activity and a holder are set, passes it to the
 * holder, and replays the queue on it. onMapHolderReady stores the holder and tries the flush
 * immediately.
 */
package app.map;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.ipc.MapsFactory;
import app.maps.ipc.RemoteMapFragmentDelegate;
import wrappers.DelegateCreatedListener;
import wrappers.DeferredDelegate;
import wrappers.ObjectWrappers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@VisibleForTesting
final class MapFragmentHost extends DeferredDelegate {

    protected DelegateCreatedListener mapHolder;
    Activity activity;

    /**
     * Holds the callbacks from getMapAsync that arrived before any delegate existed; it is cleared
     * only after a successful flush.
     */
    private final List pendingCallbacks = new ArrayList();

    private final Fragment fragment;

    @VisibleForTesting
    MapFragmentHost(final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onMapHolderReady(final DelegateCreatedListener delegateCreatedListener) {
        mapHolder = delegateCreatedListener;
        flushPending();
    }

    public final void getMapAsync(final OnMapReadyCallback callback) {
        if (getDelegate() != null) {
            ((MapFragmentDelegate) getDelegate()).getMapAsync(callback);
            return;
        }
        pendingCallbacks.add(callback);
    }

    public final void flushPending() {
        // All three conditions must hold, so once a delegate exists, further calls do nothing and
        // no second delegate is created.
        if (activity != null && mapHolder != null && getDelegate() == null) {
            try {
                MapsInitializer.initialize(activity);
                final RemoteMapFragmentDelegate delegate = MapsFactory.getInstance(activity, null).newMapFragmentDelegate(ObjectWrappers.wrap(activity));
                // A null remote delegate returns early with the queue untouched, so a later flush
                // can try again.
                if (delegate == null) {
                    return;
                }
                mapHolder.onDelegateCreated(new MapFragmentDelegate(this.fragment, delegate));
                // Callbacks requested before the delegate existed are handed over now.
                final Iterator iterator  = pendingCallbacks.iterator();
                while(iterator.hasNext()){
                    ((MapFragmentDelegate)getDelegate()).getMapAsync((OnMapReadyCallback)iterator.next());
                }
                pendingCallbacks.clear();
            }
            catch (RemoteException e) {
                // The checked RemoteException is rethrown unchecked, so callers of flushPending
                // need no throws clause.
                throw new RuntimeRemoteException(e);
            }
            catch (GooglePlayServicesNotAvailableException e) {}
            // When the services library is unavailable, that exception is swallowed and control
            // reaches here with no delegate created and the queued callbacks still pending.
            return;
        }
    }
}
