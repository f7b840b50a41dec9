/*
 * Passes a map fragment's lifecycle calls and state bundles on to a remote delegate. A
 * RemoteException from any delegate call is rethrown as the unchecked RuntimeRemoteException, so
 * the fragment's callbacks need no checked-exception handling. Calls that carry state give the
 * delegate a fresh Bundle filled from the caller's bundle and copy it back after the call, so what
 * the delegate writes reaches the caller's bundle. The fragment is read only in onActivityCreated,
 * for the map options in its arguments.
 */
package app.map;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.ipc.BundleHelper;
import app.maps.ipc.MapFragmentLifecycle;
import app.maps.ipc.RemoteMapFragmentDelegate;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

@VisibleForTesting
final class MapFragmentDelegate implements MapFragmentLifecycle {

    /**
     * Receives every lifecycle call; the constructor ensures it is not null.
     */
    private final RemoteMapFragmentDelegate delegate;

    private final Fragment fragment;

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null argument, so a missing
     * delegate or fragment fails here, before any lifecycle call reaches the delegate.
     */
    public MapFragmentDelegate(final Fragment fragment, final RemoteMapFragmentDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
        this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public final void onInflateMap(final Activity activity, final Bundle bundle, @androidx.annotation.Nullable final Bundle savedInstanceState) {
        // The options come from the inflation bundle under "MapOptions"; without that entry
        // getParcelable gives null and null is still passed on to initialize.
        final GoogleMapOptions options = (GoogleMapOptions)bundle.getParcelable("MapOptions");
        try {
            // The delegate initializes against this fresh bundle; copying it back afterwards
            // carries what it wrote into savedInstanceState.
            final Bundle bundle3 = new Bundle();
            BundleHelper.copy(savedInstanceState, bundle3);
            delegate.initialize(ObjectWrappers.wrap(activity), options, bundle3);
            BundleHelper.copy(bundle3, savedInstanceState);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, @androidx.annotation.Nullable final ViewGroup container, @androidx.annotation.Nullable final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            ObjectWrapper wrapped = delegate.onCreateView(ObjectWrappers.wrap(inflater), ObjectWrappers.wrap(container), bundle2);
            BundleHelper.copy(bundle2, bundle);
            // The delegate's wrapped result is unwrapped and cast to View; an object of any other
            // type throws ClassCastException here.
            return (View) ObjectWrappers.unwrap(wrapped);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void getMapAsync(final OnMapReadyCallback callback) {
        try {
            // The delegate receives a MapReadyAdapter holding this delegate and the caller's
            // callback, not the callback itself.
            delegate.getMapAsync(new MapReadyAdapter(this, callback));
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onActivityCreated(@androidx.annotation.Nullable final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            final Bundle arguments = this.fragment.getArguments();
            // Options given as fragment arguments are put into the restore bundle under the same
            // key, so the delegate sees them together with the saved state; without that key only
            // the saved state is passed.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                BundleHelper.putParcelable(bundle2, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            delegate.onRestoreInstanceState(bundle2);
            BundleHelper.copy(bundle2, bundle);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Not an override; hands a fresh copy of the bundle to the delegate's onCreate and copies it
     * back, in the same way as the state-saving calls.
     */
    public final void onSaveInstance(@androidx.annotation.Nullable final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            delegate.onCreate(bundle2);
            BundleHelper.copy(bundle2, bundle);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onSaveState(final Bundle bundle) {
        try {
            final Bundle bundle2 = new Bundle();
            BundleHelper.copy(bundle, bundle2);
            // The delegate writes its state into the fresh bundle, and the copy back carries it
            // into the fragment's outgoing bundle.
            delegate.onSaveInstanceState(bundle2);
            BundleHelper.copy(bundle2, bundle);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void onExit() {
        try {
            delegate.onRestart();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onEnter() {
        try {
            delegate.onFinish();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The remaining calls forward one to one to the delegate method of the same name and pass no
     * state.
     */
    @Override
    public final void onDestroy() {
        try {
            delegate.onDestroy();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            delegate.onLowMemory();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onPause() {
        try {
            delegate.onPause();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onResume() {
        try {
            delegate.onResume();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStart() {
        try {
            delegate.onStart();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStop() {
        try {
            delegate.onStop();
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

}
