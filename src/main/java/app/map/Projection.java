/*
 * Converts between screen pixels and geographic coordinates and reports the visible map region by
 * forwarding every call to a ProjectionDelegate across a remote interface. Each of the three
 * methods makes one delegate call and rethrows any RemoteException as the unchecked
 * RuntimeRemoteException, so callers never handle checked exceptions. The class keeps no state
 * besides the delegate, so each result reflects the map at the moment of the call.
 */
package app.map;

import android.graphics.Point;
import android.os.RemoteException;

import app.maps.ipc.ProjectionDelegate;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class Projection {
    private final ProjectionDelegate delegate;

    /**
     * Package-private, so only code in app.map can create a Projection and choose its delegate.
     */
    Projection(ProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    @androidx.annotation.NonNull
    public LatLng fromScreenLocation(@androidx.annotation.NonNull Point point) {
        // A null point fails here, before any remote call is made.
        Preconditions.checkNotNull(point);
        try {
            // The Point crosses the remote boundary wrapped in an IObjectWrapper and is unwrapped
            // on the way back in toScreenLocation.
            return this.delegate.fromScreenLocation(ObjectWrapper.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @androidx.annotation.NonNull
    public Point toScreenLocation(@androidx.annotation.NonNull LatLng latLng) {
        Preconditions.checkNotNull(latLng);

        try {
            IObjectWrapper wrapper = this.delegate.toScreenLocation(latLng);
            // The delegate returns an opaque wrapper, and unwrapping plus the cast yields the
            // Point; a payload that is not a Point would throw ClassCastException here.
            return (Point) ObjectWrapper.unwrap(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @androidx.annotation.NonNull
    public VisibleRegion getVisibleRegion() {
        try {
            return this.delegate.getVisibleRegion();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

    }

}
