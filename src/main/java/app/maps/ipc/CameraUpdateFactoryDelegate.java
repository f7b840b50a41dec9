/*
 * Declares a remote factory of eleven camera-update builders: zoom steps, absolute and relative
 * zoom, pixel scrolling, and framing a point, a camera position or a bounds. Every call may throw
 * RemoteException because it can go over binder.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Each factory method returns an opaque IObjectWrapper handle, annotated never null.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    /**
     * Takes a zoom value plus an integer x, y pixel pair; both coordinates are int, so swapping
     * them still compiles.
     */
    @androidx.annotation.NonNull
    IObjectWrapper newCameraZoomAt(float zoom, int pixelsAlongX, int pixelsAlongY) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper zoomIn() throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper zoomOut() throws RemoteException;

    /**
     * Width, height and padding are all int, so argument order is the only guard against mixing
     * them up; newLatLngBounds below takes padding alone.
     */
    @androidx.annotation.NonNull
    IObjectWrapper newLatLngBoundsWithSize(@androidx.annotation.NonNull LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper newLatLng(@androidx.annotation.NonNull LatLng latLng) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper newCameraPosition(@androidx.annotation.NonNull CameraPosition cameraPosition) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper zoomTo(float zoom) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper newLatLngBounds(@androidx.annotation.NonNull LatLngBounds bounds, int padding) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper zoomBy(float amount) throws RemoteException;

    @androidx.annotation.NonNull
    IObjectWrapper newLatLngZoom(@androidx.annotation.NonNull LatLng latLng, float zoom) throws RemoteException;

    /**
     * Pixel offsets in x then y order, both float.
     */
    @androidx.annotation.NonNull
    IObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;
}
