package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between screen points and LatLng; screen points travel as opaque ObjectWrapper handles.
 */
public interface ProjectionDelegate extends IInterface {
    @annotation.NonNull
    VisibleRegion getVisibleRegion() throws RemoteException;

    @annotation.NonNull
    LatLng fromScreenLocation(@annotation.NonNull wrappers.ObjectWrapper point) throws RemoteException;

    @annotation.NonNull
    wrappers.ObjectWrapper toScreenLocation(@annotation.NonNull LatLng latLng) throws RemoteException;
}
