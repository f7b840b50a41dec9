/*
 * Declares the Street View panorama controller handed to onStreetViewPanoramaReady. It covers
 * getters and setters for panning, zoom, user navigation and street names; camera reads and
 * animation; positioning by LatLng or panorama id; conversion between orientations and wrapped
 * screen points; and registration of click, long-click, location and camera-change listeners
 * marked @Nullability.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.google.android.gms.maps.model.StreetViewSource;

public interface StreetViewPanoramaDelegate extends IInterface {
    boolean isPanningEnabled() throws RemoteException;

    /**
     * Returns a non-null orientation for a wrapped screen point. The reverse conversion,
     * getPanoramaPoint, is annotated Nullable, so its result needs a null check.
     */
    @androidx.annotation.NonNull
    StreetViewPanoramaOrientation getPanoramaOrientation(@androidx.annotation.NonNull wrappers.ObjectWrapper point) throws RemoteException;

    void setOnStreetViewPanoramaLongClickListener(@nullness.Nullability StreetViewLongClickListener listener) throws RemoteException;

    boolean isZoomEnabled() throws RemoteException;

    @androidx.annotation.NonNull
    StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

    boolean isUserNavigationEnabled() throws RemoteException;

    void setPosition(@androidx.annotation.NonNull LatLng position) throws RemoteException;

    void setPanoramaId(@androidx.annotation.NonNull String panoId) throws RemoteException;

    /**
     * The duration is a long, unlike the int duration in GoogleMapDelegate.animateCamera.
     */
    void animateTo(@androidx.annotation.NonNull StreetViewPanoramaCamera camera, long duration) throws RemoteException;

    void setPositionWithRadius(@androidx.annotation.NonNull LatLng position, int radius, @nullness.Nullability StreetViewSource source) throws RemoteException;

    boolean isStreetNamesEnabled() throws RemoteException;

    void setPosition(@androidx.annotation.NonNull LatLng position, @nullness.Nullability StreetViewSource source) throws RemoteException;

    void enablePanning(boolean enablePanning) throws RemoteException;

    void setPositionWithRadius(@androidx.annotation.NonNull LatLng position, int radius) throws RemoteException;

    void setOnStreetViewPanoramaClickListener(@nullness.Nullability StreetViewClickListener listener) throws RemoteException;

    void enableZoom(boolean enableZoom) throws RemoteException;

    @androidx.annotation.Nullable
    wrappers.ObjectWrapper getPanoramaPoint(@androidx.annotation.NonNull StreetViewPanoramaOrientation orientation) throws RemoteException;

    void setOnStreetViewPanoramaLocationListener(@nullness.Nullability StreetViewLocationListener listener) throws RemoteException;

    void enableUserNavigation(boolean enableUserNavigation) throws RemoteException;

    void enableStreetNames(boolean enableStreetNames) throws RemoteException;

    void setOnStreetViewPanoramaCameraChangeListener(@nullness.Nullability OnStreetViewPanoramaCameraChangeListener listener) throws RemoteException;

    @androidx.annotation.NonNull
    StreetViewPanoramaLocation getPanoramaLocation() throws RemoteException;
}
