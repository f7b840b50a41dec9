/*
 * Controls a Street View panorama by turning each public call into one call on a
 * StreetViewPanoramaDelegate, rethrowing any RemoteException as the unchecked
 * RuntimeRemoteException. Flags for panning, zoom, street names and user navigation are read and
 * written through the delegate, as are position, panorama id, location and camera. Screen points
 * and orientations convert in both directions, with Points crossing the boundary inside object
 * wrappers. Four listener setters register adapter objects that link a user listener to this
 * panorama, and passing null to a setter passes null to the delegate.
 */
package app.map;

import android.graphics.Point;
import android.os.RemoteException;

import app.maps.ipc.StreetViewPanoramaDelegate;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

public class StreetViewPanorama {
    /**
     * The only state: every public method is a call on this delegate.
     */
    private final StreetViewPanoramaDelegate delegate;

    public StreetViewPanorama(@androidx.annotation.NonNull StreetViewPanoramaDelegate delegate) {
        // A null delegate fails at construction rather than on the first call.
        this.delegate = Preconditions.checkNotNull(delegate, "delegate");
    }

    public boolean isPanningGesturesEnabled() {
        // Getters read from the delegate on every call, so nothing here can go stale; any
        // RemoteException becomes RuntimeRemoteException, as in every method of this class.
        try {
            return this.delegate.isPanningEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isZoomGesturesEnabled() {
        try {
            return this.delegate.isZoomEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isStreetNamesEnabled() {
        try {
            return this.delegate.isStreetNamesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isUserNavigationEnabled() {
        try {
            return this.delegate.isUserNavigationEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enablePanning(boolean enabled) {
        try {
            // Setters pass the flag straight through and keep no local copy, so a later getter
            // returns whatever the delegate reports.
            this.delegate.enablePanning(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableZoom(boolean enabled) {
        try {
            this.delegate.enableZoom(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableStreetNames(boolean enabled) {
        try {
            this.delegate.enableStreetNames(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableUserNavigation(boolean enabled) {
        try {
            this.delegate.enableUserNavigation(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPosition(@androidx.annotation.NonNull LatLng latLng) {
        try {
            this.delegate.setPosition(latLng);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

    }


    /**
     * The radius is forwarded as given to the delegate's two-argument setPositionWithRadius.
     */
    public void setPositionWithRadius(@androidx.annotation.NonNull LatLng latLng, int radius) {
        try {
            this.delegate.setPositionWithRadius(latLng, radius);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Calls the delegate's three-argument setPositionWithRadius, passing radius and source
     * through; a null source is forwarded as null.
     */
    public void setPositionWithSource(@androidx.annotation.NonNull LatLng latLng, int radius, @androidx.annotation.Nullable StreetViewSource streetViewSource) {
        try {
            this.delegate.setPositionWithRadius(latLng, radius, streetViewSource);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Form without a radius, using the delegate's setPosition overload that takes a source.
     */
    public void setPositionWithSource(@androidx.annotation.NonNull LatLng latLng, @androidx.annotation.Nullable StreetViewSource streetViewSource) {
        try {
            this.delegate.setPosition(latLng, streetViewSource);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPanoramaId(@androidx.annotation.NonNull String panoramaId) {
        try {
            this.delegate.setPanoramaId(panoramaId);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @androidx.annotation.NonNull
    public StreetViewPanoramaLocation getLocation() {
        try {
            return this.delegate.getPanoramaLocation();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void animateTo(@androidx.annotation.NonNull StreetViewPanoramaCamera camera, long duration) {
        // Only the camera is checked for null; duration is forwarded as given.
        Preconditions.checkNotNull(camera);

        try {
            this.delegate.animateTo(camera, duration);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @androidx.annotation.NonNull
    public StreetViewPanoramaCamera getPanoramaCamera() {
        try {
            return this.delegate.getPanoramaCamera();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @androidx.annotation.Nullable
    public Point orientationToPoint(@androidx.annotation.NonNull StreetViewPanoramaOrientation orientation) {
        // point stays null when the delegate returns no wrapper, which is why this method is
        // marked nullable.
        Point point = null;

        try {
            ObjectWrapper panoramaPoint = delegate.getPanoramaPoint(orientation);
            if (panoramaPoint != null) {
                // Unwrapping yields the Object held by the wrapper, and the cast expects it to be
                // a Point.
                point = (Point) ObjectWrappers.unwrap(panoramaPoint);
            }
        } catch (RemoteException remoteException) {
            throw new RuntimeRemoteException(remoteException);
        }

        return point;
    }

    @androidx.annotation.NonNull
    public StreetViewPanoramaOrientation pointToOrientation(@androidx.annotation.NonNull Point point) {
        try {
            // The point is wrapped for the remote call, the inverse of the unwrapping in
            // orientationToPoint.
            return this.delegate.getPanoramaOrientation(ObjectWrappers.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnLocationChangeListener(@androidx.annotation.Nullable LocationChangeListener listener) {
        try {
            // Null is passed to the delegate as is; otherwise each call wraps the listener in a
            // new StreetViewLocationAdapter tied to this panorama.
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaLocationListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaLocationListener(new StreetViewLocationAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraChangeListener(@androidx.annotation.Nullable CameraChangeListener listener) {
        try {
            // Same pattern as the location listener, wrapping the listener in a
            // StreetViewCameraAdapter.
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaCameraChangeListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaCameraChangeListener(new StreetViewCameraAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public final void setOnOrientationChangeListener(@androidx.annotation.Nullable OrientationChangeListener listener) {
        try {
            // This listener is registered as the delegate's click listener, through a
            // StreetViewOrientationAdapter.
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaClickListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaClickListener(new StreetViewOrientationAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public final void setOnOrientationListener(@androidx.annotation.Nullable OrientationListener listener) {
        try {
            // This listener is registered as the delegate's long-click listener, through a
            // StreetViewOrientationAdapterB; null is passed through as is.
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaLongClickListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaLongClickListener(new StreetViewOrientationAdapterB(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    /**
     * The four listener types accepted by the setters above; each takes one model object marked
     * non-null.
     */
    public interface CameraChangeListener {
        void onCameraChange(@androidx.annotation.NonNull StreetViewPanoramaCamera camera);
    }

    public interface LocationChangeListener {
        void onLocationChange(@androidx.annotation.NonNull StreetViewPanoramaLocation location);
    }

    public interface OrientationChangeListener {
        void onOrientationChange(@androidx.annotation.NonNull StreetViewPanoramaOrientation orientation);
    }

    public interface OrientationListener {
        void onOrientation(@androidx.annotation.NonNull StreetViewPanoramaOrientation orientation);
    }


}
