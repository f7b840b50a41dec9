package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import wrappers.ObjectWrapper;

/**
 * Each factory method returns an opaque ObjectWrapper handle, annotated never null.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    /**
     * Zoom is a float; the screen point is given as two int pixel offsets.
     */
    @androidx.annotation.NonNull
    ObjectWrapper newCameraZoomAt(float zoom, int pixelsAlongX, int pixelsAlongY) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper zoomIn() throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper zoomOut() throws RemoteException;

    /**
     * Unlike newLatLngBounds, this takes explicit width and height alongside the padding.
     */
    @androidx.annotation.NonNull
    ObjectWrapper newLatLngBoundsWithSize(@androidx.annotation.NonNull LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper newLatLng(@androidx.annotation.NonNull LatLng latLng) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper newCameraPosition(@androidx.annotation.NonNull CameraPosition cameraPosition) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper zoomTo(float zoom) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper newLatLngBounds(@androidx.annotation.NonNull LatLngBounds bounds, int padding) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper zoomBy(float amount) throws RemoteException;

    @androidx.annotation.NonNull
    ObjectWrapper newLatLngZoom(@androidx.annotation.NonNull LatLng latLng, float zoom) throws RemoteException;

    /**
     * Both offsets are floats, in pixels per the parameter names.
     */
    @androidx.annotation.NonNull
    ObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;
}
