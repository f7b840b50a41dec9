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
    @annotation.NonNull
    ObjectWrapper newCameraZoomAt(float zoom, int pixelsAlongX, int pixelsAlongY) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper zoomIn() throws RemoteException;

    @annotation.NonNull
    ObjectWrapper zoomOut() throws RemoteException;

    /**
     * Unlike newLatLngBounds, this takes explicit width and height alongside the padding.
     */
    @annotation.NonNull
    ObjectWrapper newLatLngBoundsWithSize(@annotation.NonNull LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper newLatLng(@annotation.NonNull LatLng latLng) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper newCameraPosition(@annotation.NonNull CameraPosition cameraPosition) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper zoomTo(float zoom) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper newLatLngBounds(@annotation.NonNull LatLngBounds bounds, int padding) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper zoomBy(float amount) throws RemoteException;

    @annotation.NonNull
    ObjectWrapper newLatLngZoom(@annotation.NonNull LatLng latLng, float zoom) throws RemoteException;

    /**
     * Both offsets are floats, in pixels per the parameter names.
     */
    @annotation.NonNull
    ObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;
}
