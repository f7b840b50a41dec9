package app.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import app.maps.ipc.GoogleMapDelegate;
import model.GroundOverlay;
import model.IndoorBuilding;
import model.Marker;
import model.TileOverlay;
import modelinternal.GroundOverlayDelegate;
import modelinternal.IndoorBuildingDelegate;
import modelinternal.MarkerDelegate;
import modelinternal.TileOverlayDelegate;
import wrappers.ObjectWrappers;

/**
 * Wraps a remote map delegate. Every call is forwarded to the delegate and a {@link RemoteException} is rethrown as
 * a {@link RuntimeRemoteException}.
 */
public class MapController {
    /**
     * Remote map delegate all calls are forwarded to.
     */
    private final GoogleMapDelegate delegate;

    private final HashMap cache = new HashMap<>();

    /**
     * Settings for the user interface, created on first use.
     */
    private UiSettings uiSettings;

    /**
     * Map type codes are passed straight through setMapType and returned as is by getMapType. This
     * class adds no mapping between them.
     */
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /**
     * Fails at construction when the delegate is null, so no later method has to guard against a
     * missing delegate.
     */
    public MapController(@NonNull GoogleMapDelegate mapDelegate) {
        this.delegate = Preconditions.checkNotNull(mapDelegate);
    }

    @NonNull
    public final CameraPosition getCameraPosition() {
        try {
            // None of these getters cache anything. Each call is a separate remote call, and its
            // RemoteException is rethrown unchecked.
            return this.delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public final Projection getProjection() {
        try {
            // A new Projection wrapper is built on every call. Unlike UiSettings, it is never
            // stored.
            return new Projection(this.delegate.getProjection());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the built-in user interface settings.
     */
    @NonNull
    public final UiSettings getUiSettings() {
        try {
            // Created on the first call only, so every later call returns the same UiSettings
            // instance. If the remote call throws, the field stays null and the next call tries
            // again. Nothing here locks, so two threads calling at once could each build an
            // instance.
            if (this.uiSettings == null) {
                this.uiSettings = new UiSettings(this.delegate.getUiSettings());
            }
            return this.uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Enables or disables indoor maps.
     * @param enabled true to enable indoor maps; false to disable.
     * @return the result reported by the map delegate.
     */
    public final boolean setIndoorEnabled(boolean enabled) {
        try {
            // The boolean comes straight from the delegate. This class does not interpret it.
            return this.delegate.setIndoorEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final boolean isMyLocationEnabled() {
        try {
            return this.delegate.isMyLocationEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the currently focused indoor building.
     * @return the focused indoor building, <code>null</code> if there is none.
     */
    @Nullable
    public IndoorBuilding getFocusedBuilding() {
        try {
            IndoorBuildingDelegate indoorBuildingDelegate = this.delegate.getFocusedBuilding();
            // The delegate may report no focused building. That null is returned as is rather than
            // wrapped, which is why the method is @Nullable.
            return indoorBuildingDelegate != null
                    ? new IndoorBuilding(indoorBuildingDelegate)
                    : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the minimum zoom level that the map can be zoomed out to.
     */
    public final float getMinZoomLevel() {
        try {
            // Both zoom limits are read from the delegate on each call and are not kept in this
            // class.
            return this.delegate.getMinZoomLevel();
        } catch (RemoteException e) {

            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the maximum zoom level that the map can be zoomed in to.
     */
    public final float getMaxZoomLevel() {
        try {
            return this.delegate.getMaxZoomLevel();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnIndoorStateChangeListener(
            @Nullable OnIndoorStateChangeListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnIndoorStateChangeListener(null);
            } else {
                // Every call hands the delegate a freshly built stub, even for a listener set
                // before. Null is forwarded unwrapped to unset it. All listener setters below
                // follow this same pattern.
                this.delegate.setOnIndoorStateChangeListener(new ClickCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the padding of the map.
     * @param left the padding on the left side of the map, in pixels
     * @param top the padding on the top side of the map, in pixels
     * @param right the padding on the right side of the map, in pixels
     * @param bottom the padding on the bottom side of the map, in pixels
     */
    public final void setPadding(int left, int top, int right, int bottom) {
        try {
            // The four values are forwarded as given. Nothing here rejects negative padding.
            this.delegate.setPadding(left, top, right, bottom);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Moves the camera according to the given {@link CameraUpdate} without animation.
     * @param cameraUpdate the desired position for the camera
     */
    public final void moveCamera(@NonNull CameraUpdate cameraUpdate) {
        try {
            // The null check runs inside the try block, but its NullPointerException is not a
            // RemoteException, so it reaches the caller unwrapped. It has to come before
            // getDelegate() is called on the update.
            Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
            this.delegate.moveCamera(cameraUpdate.getDelegate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Animates the camera to the position defined in the update, optionally calling a function when the animation is
     * complete or cancelled.
     * @param cameraUpdate specifies the new position for the camera
     * @param cancelableCallback called when the animation stops or is canceled
     */
    public final void animateCamera(@NonNull CameraUpdate cameraUpdate,
                                    @Nullable CancelableCallback cancelableCallback) {
        try {
            Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
            // A null callback is forwarded as null rather than wrapped, so no adapter is created
            // and nothing is notified when the animation ends.
            this.delegate.animateCamera(cameraUpdate.getDelegate(),
                    cancelableCallback == null ? null : new CancelableTaskAdapter(cancelableCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Same as {@link #animateCamera(CameraUpdate, CancelableCallback)} but with a duration.
     * @param cameraUpdate the desired position for the camera
     * @param duration the duration of the animation
     * @param cancelableCallback called when the animation stops or is canceled
     */
    public final void animateCamera(@NonNull CameraUpdate cameraUpdate, int duration,
                                    @Nullable CancelableCallback cancelableCallback) {
        try {
            Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
            // Same null rule as the overload without a duration. The duration is forwarded
            // unchanged, and nothing here checks its range.
            this.delegate.animateCameraWithDuration(cameraUpdate.getDelegate(), duration,
                    cancelableCallback == null ? null : new CancelableTaskAdapter(cancelableCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Stops the current camera animation.
     */
    public final void stopAnimation() {
        try {
            this.delegate.stopAnimation();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Moves the camera to the given {@link CameraUpdate}.
     * @param cameraUpdate where the camera should move to
     */
    public final void snapToCamera(@NonNull CameraUpdate cameraUpdate) {
        try {
            Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
            // Same null rule as moveCamera: the update is checked before its delegate is read.
            this.delegate.snapToCamera(cameraUpdate.getDelegate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Adds a circle to this map.
     * @param circleOptions a circle options object representing the desired parameters of the circle to be added
     */
    @NonNull
    public final Circle addCircle(@NonNull CircleOptions circleOptions) {
        try {
            Preconditions.checkNotNull(circleOptions, "CircleOptions must not be null.");
            // Wrapped without a null check, unlike markers and overlays, so the returned Circle
            // object is never null.
            return new Circle(this.delegate.addCircle(circleOptions));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Adds a ground overlay to this map.
     * @param groundOverlayOptions a ground overlay options object representing the desired parameters of the ground
     * overlay to be added.
     * @return the added overlay, or <code>null</code> if the delegate returned none.
     */
    @Nullable
    public final GroundOverlay addGroundOverlay(@NonNull GroundOverlayOptions groundOverlayOptions) {
        try {
            Preconditions.checkNotNull(groundOverlayOptions, "GroundOverlayOptions must not be null.");
            GroundOverlayDelegate groundOverlayDelegate = this.delegate.addGroundOverlay(groundOverlayOptions);
            // A null from the delegate becomes a null return instead of a wrapper around null.
            return groundOverlayDelegate != null
                    ? new GroundOverlay(groundOverlayDelegate)
                    : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Adds a marker to this map.
     * @param markerOptions MarkerOptions for the marker to be added.
     */
    @Nullable
    public final Marker addMarker(@NonNull MarkerOptions markerOptions) {
        try {
            Preconditions.checkNotNull(markerOptions, "MarkerOptions must not be null.");
            MarkerDelegate markerDelegate = this.delegate.addMarker(markerOptions);
            // Same rule as ground overlays: no delegate means no Marker object and a null return.
            return markerDelegate != null ? new Marker(markerDelegate) : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public final Polygon addPolygon(@NonNull PolygonOptions polygonOptions) {
        try {
            Preconditions.checkNotNull(polygonOptions, "PolygonOptions must not be null");
            // Like addCircle, this always returns a new wrapper and never null.
            return new Polygon(this.delegate.addPolygon(polygonOptions));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public final Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        try {
            Preconditions.checkNotNull(polylineOptions, "PolylineOptions must not be null");
            // Always returns a new wrapper, never null, the same as circles and polygons.
            return new Polyline(this.delegate.addPolyline(polylineOptions));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public final TileOverlay addTileOverlay(@NonNull TileOverlayOptions tileOverlayOptions) {
        try {
            Preconditions.checkNotNull(tileOverlayOptions, "TileOverlayOptions must not be null.");
            TileOverlayDelegate tileOverlayDelegate = this.delegate.addTileOverlay(tileOverlayOptions);
            // Same null rule as markers: a null delegate gives a null return.
            return tileOverlayDelegate != null
                    ? new TileOverlay(tileOverlayDelegate)
                    : null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Clears all the objects (e.g., markers, polylines, overlays, etc.) you have added to the map.
     */
    public final void clear() {
        try {
            // Removes objects on the delegate side only. Wrappers returned earlier by the add
            // methods are not tracked or touched by this class.
            this.delegate.clear();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the map type, one of {@link #MAP_TYPE_NONE}, {@link #MAP_TYPE_NORMAL}, {@link #MAP_TYPE_SATELLITE},
     * {@link #MAP_TYPE_TERRAIN} or {@link #MAP_TYPE_HYBRID}.
     */
    public final void setMapType(int mapType) {
        try {
            // The value is forwarded unchecked. Nothing here rejects numbers outside MAP_TYPE_NONE
            // through MAP_TYPE_HYBRID, 0 to 4.
            this.delegate.setMapType(mapType);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the type of map tiles used.
     */
    public final int getMapType() {
        try {
            return this.delegate.getMapType();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setMinZoomPreference(float minZoom) {
        // Forwarded as given. Nothing here checks this value against the current maximum.
        try {
            this.delegate.setMinZoomPreference(minZoom);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setMaxZoomPreference(float maxZoom) {
        // Forwarded as given. Nothing here checks that the maximum is not below the minimum.
        try {
            this.delegate.setMaxZoomPreference(maxZoom);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean setMapStyle(@Nullable MapStyleOptions mapStyleOptions) {
        try {
            // A null style is forwarded as is. The boolean result is the delegate's answer and is
            // not computed here.
            return this.delegate.setMapStyle(mapStyleOptions);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwarded as given, with no state kept on this side.
     */
    public void resetMinMaxZoomPreference() {
        try {
            this.delegate.resetMinMaxZoomPreference();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Captures the map contents in the form of a bitmap, delivered to the given callback.
     * @param callback the callback to be called to return the bitmap
     */
    public final void snapshot(@NonNull SnapshotReadyCallback callback) {
        // The callback is checked here and again in snapshotWithOverlay. A plain snapshot is the
        // overlay variant with a null overlay.
        Preconditions.checkNotNull(callback, "Callback must not be null.");
        snapshotWithOverlay(callback, null);
    }

    /**
     * Callers must hold at least one of the two location permissions. This method does no
     * permission check of its own; it only forwards the flag.
     */
    @RequiresPermission(anyOf = { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" })
    public final void setMyLocationEnabled(boolean enabled) {
        try {
            this.delegate.setMyLocationEnabled(enabled);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns the current location displayed in the My location layer.
     */
    @Deprecated
    @NonNull
    public final Location getMyLocation() {
        try {
            // Read from the delegate on each call. The @NonNull contract rests on the delegate's
            // return value.
            return this.delegate.getMyLocation();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Enables or disables the buildings layer of the map.
     * @param enabled whether to enable the building layer or not
     */
    public final void setBuildingsEnabled(boolean enabled) {
        try {
            this.delegate.setBuildingsEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final boolean isBuildingsEnabled() {
        try {
            return this.delegate.isBuildingsEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setLocationSource(@Nullable LocationSource locationSource) {
        try {
            if (locationSource == null) {
                this.delegate.setLocationSource(null);
            } else {
                // Null removes the location source. Otherwise a fresh adapter around it is passed
                // on each call.
                this.delegate.setLocationSource(new StreetViewLoadAdapter(this, locationSource));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnCameraChangeListener(@Nullable OnCameraChangeListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCameraChangeListener(null);
            } else {
                // Deprecated, but it keeps the same rule as the other setters: null unsets, and
                // anything else gets a fresh wrapper.
                this.delegate.setOnCameraChangeListener(new CameraChangeAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCameraIdleListener(null);
            } else {
                this.delegate.setOnCameraIdleListener(new VoidListenerAdapterC(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraMoveCanceledListener(
            @Nullable OnCameraMoveCanceledListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCameraMoveCanceledListener(null);
            } else {
                this.delegate.setOnCameraMoveCanceledListener(new VoidListenerAdapterB(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraMoveListener(@Nullable OnCameraMoveListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCameraMoveListener(null);
            } else {
                this.delegate.setOnCameraMoveListener(new VoidListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnCameraMoveStartedListener(
            @Nullable OnCameraMoveStartedListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCameraMoveStartedListener(null);
            } else {
                // The listener receives the reason as a plain int. Compare it with the REASON_
                // constants in OnCameraMoveStartedListener.
                this.delegate.setOnCameraMoveStartedListener(new IntListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets a callback that is invoked when a circle is clicked. To unset the callback pass in null.
     * @param listener a callback for circle clicks
     */
    public final void setOnCircleClickListener(@Nullable OnCircleClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnCircleClickListener(null);
            } else {
                this.delegate.setOnCircleClickListener(new MarkerClickCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Callback that is invoked when ground overlays are tapped. To unset this callback, pass in null.
     * @param listener a callback for ground overlay clicks
     */
    public final void setOnGroundOverlayClickListener(
            @Nullable OnGroundOverlayClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnGroundOverlayClickListener(null);
            } else {
                this.delegate.setOnGroundOverlayClickListener(new CameraChangeCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowClickListener(
            @Nullable OnInfoWindowClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnInfoWindowClickListener(null);
            } else {
                this.delegate.setOnInfoWindowClickListener(new ReadyCallbackAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowCloseListener(
            @Nullable OnInfoWindowCloseListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnInfoWindowCloseListener(null);
            } else {
                this.delegate.setOnInfoWindowCloseListener(new CancelableCallbackAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnInfoWindowLongClickListener(
            @Nullable OnInfoWindowLongClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnInfoWindowLongClickListener(null);
            } else {
                this.delegate.setOnInfoWindowLongClickListener(new FinishCallbackAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMapClickListener(null);
            } else {
                this.delegate.setOnMapClickListener(new LatLngAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapLongClickListener(@Nullable OnMapLongClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMapLongClickListener(null);
            } else {
                this.delegate.setOnMapLongClickListener(new LatLngAdapterB(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets a callback that is invoked when the map has finished loading. To unset the callback pass in null.
     * @param callback a callback for when the map is finished loading
     */
    public void setOnMapLoadedCallback(@Nullable OnMapLoadedCallback callback) {
        try {
            if (callback == null) {
                this.delegate.setOnMapLoadedCallback(null);
            } else {
                this.delegate.setOnMapLoadedCallback(new VoidCallbackStub(this, callback));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMarkerClickListener(null);
            } else {
                this.delegate.setOnMarkerClickListener(new ClickListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMarkerDragListener(@Nullable OnMarkerDragListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMarkerDragListener(null);
            } else {
                this.delegate.setOnMarkerDragListener(new MarkerEventAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMyLocationButtonClickListener(
            @Nullable OnMyLocationButtonClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMyLocationButtonClickListener(null);
            } else {
                this.delegate.setOnMyLocationButtonClickListener(new BooleanCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(
            @Nullable OnMyLocationChangeListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMyLocationChangeListener(null);
            } else {
                this.delegate.setOnMyLocationChangeListener(new MyLocationChangeWrapper(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMyLocationClickListener(
            @Nullable OnMyLocationClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnMyLocationClickListener(null);
            } else {
                this.delegate.setOnMyLocationClickListener(new LocationCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnPoiClickListener(@Nullable OnPoiClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnPoiClickListener(null);
            } else {
                this.delegate.setOnPoiClickListener(new PoiClickAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnPolygonClickListener(@Nullable OnPolygonClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnPolygonClickListener(null);
            } else {
                this.delegate.setOnPolygonClickListener(new PolylineCallbackStub(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnPolylineClickListener(@Nullable OnPolylineClickListener listener) {
        try {
            if (listener == null) {
                this.delegate.setOnPolylineClickListener(null);
            } else {
                this.delegate.setOnPolylineClickListener(new CameraIdleListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Captures the map contents in the form of a bitmap, delivered to the given callback.
     * @param callback the callback to be called to return the bitmap
     * @param bitmapOverlay an optional bitmap passed along with the request
     */
    public final void snapshotWithOverlay(@NonNull SnapshotReadyCallback callback,
                                          @Nullable Bitmap bitmapOverlay) {
        // Checked before any wrapping or remote call, so a missing callback sends nothing to the
        // delegate.
        Preconditions.checkNotNull(callback, "Callback must not be null.");
        // Only a real bitmap is wrapped. With no overlay the delegate receives null itself, not a
        // wrapper holding null.
        ObjectWrappers wrappedBitmap = (ObjectWrappers) (bitmapOverlay != null
                ? ObjectWrappers.wrap(bitmapOverlay)
                : null);
        try {
            // Each request builds its own BitmapCallbackAdapter, so overlapping snapshot requests
            // each report to their own callback.
            this.delegate.snapshot(new BitmapCallbackAdapter(this, callback), wrappedBitmap);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Enables or disables the traffic layer.
     * @param enabled {@code true} to enable the traffic layer, {@code false} to disable it
     */
    public final void setTrafficEnabled(boolean enabled) {
        try {
            delegate.setTrafficEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Returns whether the traffic layer is enabled.
     */
    public final boolean isTrafficEnabled() {
        try {
            return delegate.isTrafficEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final boolean isMapToolbarEnabled() {
        try {
            return delegate.isMapToolbarEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the adapter that provides info window views for markers; null clears it.
     */
    public final void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) {
        try {
            if (adapter == null) {
                this.delegate.setInfoWindowAdapter(null);
            } else {
                // Null clears the adapter. Otherwise it is wrapped in InfoWindowAdapterWrapper,
                // which builds a new Marker for every request.
                this.delegate.setInfoWindowAdapter(new InfoWindowAdapterWrapper(this, adapter));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setLatLngBoundsForCameraTarget(@Nullable LatLngBounds bounds) {
        try {
            // Null bounds are forwarded unchanged.
            this.delegate.setLatLngBoundsForCameraTarget(bounds);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setContentDescription(@Nullable String description) {
        try {
            // A null description is forwarded unchanged.
            this.delegate.setContentDescription(description);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Passed to the delegate through CancelableTaskAdapter, and only when not null.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /**
     * Callback invoked when the focused indoor building or its active level changes.
     */
    public interface OnIndoorStateChangeListener {
        void onIndoorBuildingFocused(@NonNull IndoorBuilding building);

        void onIndoorLevelActivated();
    }

    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange(@NonNull CameraPosition position);
    }

    public interface OnCameraMoveStartedListener {
        /**
         * Plain int reason codes, 1 to 3, passed to onCameraMoveStarted(int) and compared by
         * value.
         */
        static final int REASON_GESTURE = 1;
        static final int REASON_API_ANIMATION = 2;
        static final int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(@NonNull LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(@NonNull Marker marker);

        void onMarkerDrag(@NonNull Marker marker);

        void onMarkerDragEnd(@NonNull Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(@NonNull Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(@NonNull Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull Marker marker);
    }

    public interface InfoWindowAdapter {
        /**
         * Either method may return null. The result is wrapped and handed back by
         * InfoWindowAdapterWrapper without being inspected.
         */
        @Nullable
        View getInfoWindow(@NonNull Marker marker);

        @Nullable
        View getInfoContents(@NonNull Marker marker);
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(@NonNull Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(@NonNull Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(@NonNull GroundOverlay groundOverlay);
    }

    public interface OnCircleClickListener {
        void onCircleClick(@NonNull Circle circle);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(@NonNull Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(@NonNull Polyline polyline);
    }

    public interface SnapshotReadyCallback {
        /**
         * The bitmap may be null, so implementations must check it before use.
         */
        void onSnapshotReady(@Nullable Bitmap snapshot);
    }

    public interface OnPoiClickListener {
        void onPoiClick(@NonNull PointOfInterest poi);
    }

}
