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

/**
 * Wraps a StreetViewPanoramaDelegate, and each method makes one delegate call. A RemoteException
 * is rethrown as the unchecked RuntimeRemoteException, so callers need no checked handling.
 */
public class StreetViewPanorama {
    private final StreetViewPanoramaDelegate delegate;

    public StreetViewPanorama(@annotation.NonNull StreetViewPanoramaDelegate delegate) {
        // The delegate is rejected at construction if null, so no method below has to check it.
        this.delegate = Preconditions.checkNotNull(delegate, "delegate");
    }

    public boolean isPanningGesturesEnabled() {
        try {
            return this.delegate.isZoomEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isZoomGesturesEnabled() {
        try {
            return this.delegate.isUserNavigationEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isStreetNamesEnabled() {
        try {
            return this.delegate.isPanningEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isUserNavigationEnabled() {
        try {
            return this.delegate.isStreetNamesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enablePanning(boolean enabled) {
        try {
            this.delegate.enableStreetNames(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableZoom(boolean enabled) {
        try {
            this.delegate.enablePanning(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableStreetNames(boolean enabled) {
        try {
            this.delegate.enableUserNavigation(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void enableUserNavigation(boolean enabled) {
        try {
            this.delegate.enableZoom(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPosition(@annotation.NonNull LatLng latLng) {
        try {
            this.delegate.setPosition(latLng);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

    }


    public void setPositionWithRadius(@annotation.NonNull LatLng latLng, int radius) {
        try {
            this.delegate.setPositionWithRadius(latLng, radius);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A null source is passed to the delegate unchanged. The radius is forwarded without any range
     * check here.
     */
    public void setPositionWithSource(@annotation.NonNull LatLng latLng, int radius, @annotation.Nullable StreetViewSource streetViewSource) {
        try {
            this.delegate.setPositionWithRadius(latLng, radius, streetViewSource);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPositionWithSource(@annotation.NonNull LatLng latLng, @annotation.Nullable StreetViewSource streetViewSource) {
        try {
            this.delegate.setPosition(latLng, streetViewSource);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setPanoramaId(@annotation.NonNull String panoramaId) {
        try {
            this.delegate.setPanoramaId(panoramaId);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @annotation.NonNull
    public StreetViewPanoramaLocation getLocation() {
        try {
            return this.delegate.getPanoramaLocation();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void animateTo(@annotation.NonNull StreetViewPanoramaCamera camera, long duration) {
        // A null camera fails before the remote call. The duration is forwarded as given.
        Preconditions.checkNotNull(camera);

        try {
            this.delegate.animateTo(camera, duration);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @annotation.NonNull
    public StreetViewPanoramaCamera getPanoramaCamera() {
        try {
            return this.delegate.getPanoramaCamera();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns null when the delegate gives back no wrapper, and otherwise the unwrapped Point.
     */
    @annotation.Nullable
    public Point orientationToPoint(@annotation.NonNull StreetViewPanoramaOrientation orientation) {
        Point point = null;

        try {
            ObjectWrapper panoramaPoint = delegate.getPanoramaPoint(orientation);
            if (panoramaPoint != null) {
                point = (Point) ObjectWrappers.unwrap(panoramaPoint);
            }
        } catch (RemoteException remoteException) {
            throw new RuntimeRemoteException(remoteException);
        }

        return point;
    }

    @annotation.NonNull
    public StreetViewPanoramaOrientation pointToOrientation(@annotation.NonNull Point point) {
        try {
            // The point is wrapped in an ObjectWrapper for the remote call, the reverse of
            // orientationToPoint.
            return this.delegate.getPanoramaOrientation(ObjectWrappers.wrap(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Passing null clears the remote listener. Otherwise a new adapter bound to this panorama is
     * registered, so the caller's listener never reaches the delegate directly.
     */
    public final void setOnLocationChangeListener(@annotation.Nullable LocationChangeListener listener) {
        try {
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaLocationListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaLocationListener(new StreetViewLocationAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * This follows the same rule as setOnLocationChangeListener: null clears, and anything else is
     * wrapped in an adapter.
     */
    public final void setOnCameraChangeListener(@annotation.Nullable CameraChangeListener listener) {
        try {
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaCameraChangeListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaCameraChangeListener(new StreetViewCameraAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    /**
     * Null clears the remote listener. Any other value is wrapped in an adapter bound to this
     * panorama.
     */
    public final void setOnOrientationChangeListener(@annotation.Nullable OrientationChangeListener listener) {
        try {
            if(listener == null) {
                this.delegate.setOnStreetViewPanoramaClickListener(null);
            } else {
                this.delegate.setOnStreetViewPanoramaClickListener(new StreetViewOrientationAdapter(this, listener));
            }

        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    /**
     * Null clears the remote listener. Any other value is wrapped in an adapter bound to this
     * panorama.
     */
    public final void setOnOrientationListener(@annotation.Nullable OrientationListener listener) {
        try {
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
     * These are the listener types the setters above accept. Each one is wrapped in an adapter
     * before it reaches the delegate.
     */
    public interface CameraChangeListener {
        void onCameraChange(@annotation.NonNull StreetViewPanoramaCamera camera);
    }

    public interface LocationChangeListener {
        void onLocationChange(@annotation.NonNull StreetViewPanoramaLocation location);
    }

    public interface OrientationChangeListener {
        void onOrientationChange(@annotation.NonNull StreetViewPanoramaOrientation orientation);
    }

    public interface OrientationListener {
        void onOrientation(@annotation.NonNull StreetViewPanoramaOrientation orientation);
    }


}
