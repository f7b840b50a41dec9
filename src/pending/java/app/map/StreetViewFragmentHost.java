/*
 * Creates a fragment's Street View delegate lazily and holds panorama requests until that delegate
 * exists. getStreetViewPanoramaAsync forwards a callback at once if a delegate is present and
 * otherwise queues it. flushPending builds the delegate once both an activity and a holder are
 * set, passes it to the holder, and replays the queue. onMapHolderReady stores the holder and
 * tries the flush immediately.
 */
package app.map;

import android.app.Activity;
import android.app.Fragment;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.ipc.MapsFactory;
import app.maps.ipc.RemoteStreetViewFragmentDelegate;
import wrappers.DelegateCreatedListener;
import wrappers.DeferredDelegate;
import wrappers.ObjectWrappers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@VisibleForTesting
final class StreetViewFragmentHost extends DeferredDelegate {

    protected DelegateCreatedListener mapHolder;
    Activity activity;

    /**
     * Holds the callbacks that arrived before any delegate existed; it is cleared only after the
     * replay loop finishes.
     */
    private final List pendingCallbacks = new ArrayList();

    private final Fragment fragment;

    @VisibleForTesting
    StreetViewFragmentHost(final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onMapHolderReady(final DelegateCreatedListener delegateCreatedListener) {
        mapHolder = delegateCreatedListener;
        flushPending();
    }

    public final void getStreetViewPanoramaAsync(final OnMapClickCallback listener) {
        if (getDelegate() != null) {
            ((StreetViewFragmentDelegate)getDelegate()).getStreetViewPanoramaAsync(listener);
            return;
        }
        pendingCallbacks.add(listener);
    }

    public final void flushPending() {
        // All three conditions must hold, so once a delegate exists, later calls do nothing and no
        // second delegate is created.
        if (activity != null && mapHolder != null && getDelegate() == null) {
            try {
                MapsInitializer.initialize(activity);
                final RemoteStreetViewFragmentDelegate delegate = MapsFactory.getInstance(activity, null).newStreetViewFragmentDelegate(ObjectWrappers.wrap(activity));
                // The remote delegate is paired with this fragment and handed to the holder before
                // any queued callback is replayed.
                mapHolder.onDelegateCreated(new StreetViewFragmentDelegate(this.fragment, delegate));
                // Callbacks requested before the delegate existed are handed over now.
                final Iterator iterator = pendingCallbacks.iterator();
                while (iterator.hasNext()) {
                    ((StreetViewFragmentDelegate)getDelegate()).getStreetViewPanoramaAsync((OnMapClickCallback)iterator.next());
                }
                pendingCallbacks.clear();
            }
            catch (RemoteException e) {
                // The checked RemoteException is rethrown unchecked, so callers of flushPending
                // need no throws clause.
                throw new RuntimeRemoteException(e);
            }
            catch (GooglePlayServicesNotAvailableException e) {
            }
            // When the services library is unavailable, that exception is swallowed and control
            // reaches here with no delegate and the queue intact.
            return;
        }
    }
}
