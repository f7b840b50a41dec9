/*
 * Declares the calls a map fragment's delegate answers as a Binder interface, so each method may
 * cross a process boundary and declares RemoteException. The host activity, inflater and views
 * travel as ObjectWrapper values, and saved state travels as Bundles.
 */
package app.maps.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import androidx.annotation.NonNull;
import nullness.Nullability;
import wrappers.ObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onFinish() throws RemoteException;

    /**
     * Takes the inflater and parent wrapped and returns a wrapper in turn; none of the three may
     * be null.
     */
    @NonNull
    ObjectWrapper onCreateView(@NonNull ObjectWrapper layoutInflater, @NonNull ObjectWrapper viewGroup, @NonNull Bundle savedInstanceState) throws RemoteException;

    void onRestart() throws RemoteException;

    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    void onRestoreInstanceState(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle savedInstanceState) throws RemoteException;

    @NonNull
    GoogleMapDelegate getMap() throws RemoteException;

    boolean isReady() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * Options are the only parameter marked nullable; the activity and bundle must not be null.
     */
    void initialize(@NonNull ObjectWrapper activity, @Nullability GoogleMapOptions options, @NonNull Bundle savedInstance) throws RemoteException;
}
