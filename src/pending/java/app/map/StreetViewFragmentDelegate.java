/*
 * Passes a Street View fragment's lifecycle calls and state bundles on to a remote delegate, in
 * the same shape as the map fragment's delegate. A RemoteException from any delegate call is
 * rethrown as the unchecked RuntimeRemoteException. Calls carrying state give the delegate a fresh
 * Bundle filled from the caller's bundle and copy it back after the call. Panorama options reach
 * the delegate only through the fragment's arguments, read when the activity is created;
 * initialization passes none.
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
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.ipc.BundleHelper;
import app.maps.ipc.RemoteStreetViewFragmentDelegate;
import app.maps.ipc.StreetViewFragmentLifecycle;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

@VisibleForTesting
final class StreetViewFragmentDelegate implements StreetViewFragmentLifecycle {

    /**
     * Receives every lifecycle call; checked not null at construction.
     */
    private final RemoteStreetViewFragmentDelegate delegate;

    /**
     * Used only for its arguments in onActivityCreated.
     */
    private final Fragment fragment;

    /**
     * A null fragment or delegate makes Preconditions.checkNotNull throw NullPointerException
     * here, before any lifecycle call can reach the delegate.
     */
    public StreetViewFragmentDelegate(final Fragment fragment, final RemoteStreetViewFragmentDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
        this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public final void onInflateStreetView(final Activity activity, final Bundle bundle, @androidx.annotation.Nullable final Bundle savedInstanceState) {
        try {
            final Bundle bundle3 = new Bundle();
            BundleHelper.copy(savedInstanceState, bundle3);
            // Unlike the map version, bundle is not read: initialize gets null options, and the
            // saved state goes through a fresh bundle that is copied back afterwards.
            delegate.initialize(ObjectWrappers.wrap(activity), null, bundle3);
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
            // The delegate's wrapped result is unwrapped and cast to View; an object of another
            // type throws ClassCastException.
            return (View) ObjectWrappers.unwrap(wrapped);
        }
        catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void getStreetViewPanoramaAsync(final OnMapClickCallback listener) {
        try {
            // The listener reaches the delegate inside a StreetViewReadyAdapter that also holds
            // this delegate.
            delegate.getStreetViewPanoramaAsync(new StreetViewReadyAdapter(this, listener));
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
            // Options given as the fragment argument "StreetViewPanoramaOptions" are put into the
            // restore bundle, so the delegate sees them with the saved state; without that key
            // only the saved state is passed.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                BundleHelper.putParcelable(bundle2, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            delegate.onRestoreInstanceState(bundle2);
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
