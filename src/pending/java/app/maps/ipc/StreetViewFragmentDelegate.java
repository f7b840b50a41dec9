/*
 * Declares the Binder interface for a remote Street View panorama fragment delegate: the delegate
 * is set up with a wrapped activity, optional options and saved state, then builds the view,
 * forwards lifecycle events and saves or restores state. The panorama is returned directly or
 * handed to a callback, and any call may throw RemoteException.
 */
package app.maps.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface StreetViewFragmentDelegate extends IInterface {
    void initialize(@androidx.annotation.NonNull wrappers.ObjectWrapper activity, @nullness.Nullability StreetViewPanoramaOptions options, @nullness.Nullability Bundle savedInstance) throws RemoteException;

    @androidx.annotation.NonNull
    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;

    void onFinish() throws RemoteException;

    /**
     * The inflater and parent travel as ObjectWrapper handles, and the created view comes back
     * wrapped the same way.
     */
    @androidx.annotation.NonNull
    wrappers.ObjectWrapper onCreateView(@androidx.annotation.NonNull wrappers.ObjectWrapper layoutInflater, @androidx.annotation.NonNull wrappers.ObjectWrapper viewGroup, @androidx.annotation.NonNull Bundle savedInstance) throws RemoteException;

    void onRestoreInstanceState(@androidx.annotation.NonNull Bundle savedInstance) throws RemoteException;

    void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Gives the panorama to the callback instead of returning it.
     */
    void getStreetViewPanoramaAsync(StreetViewReadyCallback streetViewReadyCallback) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
