/*
 * Declares conversions between LatLng values and screen points, which travel as IObjectWrapper
 * handles, plus a read of the current VisibleRegion. All three results are annotated non-null.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public interface ProjectionDelegate extends IInterface {
    @androidx.annotation.NonNull
    VisibleRegion getVisibleRegion() throws RemoteException;

    @androidx.annotation.NonNull
    LatLng fromScreenLocation(@androidx.annotation.NonNull com.google.android.gms.dynamic.IObjectWrapper point) throws RemoteException;

    @androidx.annotation.NonNull
    com.google.android.gms.dynamic.IObjectWrapper toScreenLocation(@androidx.annotation.NonNull LatLng latLng) throws RemoteException;
}
