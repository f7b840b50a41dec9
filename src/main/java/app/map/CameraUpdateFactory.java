/*
 * Builds camera updates by forwarding each request to one shared static delegate, which must be
 * installed through initialize before any builder method runs. Each builder checks its object
 * arguments for null, calls the matching delegate method, and wraps the returned object wrapper in
 * a CameraUpdate. A checked RemoteException from the delegate is rethrown as an unchecked
 * RuntimeRemoteException, so callers never declare it. Primitive-only builders such as scrollBy,
 * zoomIn and zoomTo skip validation and go straight to the delegate.
 */
package app.map;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.ipc.CameraUpdateFactoryDelegate;

import androidx.annotation.NonNull;

public final class CameraUpdateFactory {
    /**
     * Stays null until initialize runs; a later initialize call replaces it for all subsequent
     * builders.
     */
    private static CameraUpdateFactoryDelegate factory;

    @NonNull
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition cameraPosition) {
        // Failing here gives a clear message before any delegate call is made.
        Preconditions.checkNotNull(cameraPosition, "cameraPosition must not be null");

        try {
            return new CameraUpdate(getFactory().newCameraPosition(cameraPosition));
        } catch (RemoteException e) {
            // Rethrown unchecked; every builder below repeats this same conversion.
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate newLatLng(@NonNull LatLng latLng) {
        Preconditions.checkNotNull(latLng, "latLng must not be null");

        try {
            return new CameraUpdate(getFactory().newLatLng(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds latLngBounds, int padding) {
        Preconditions.checkNotNull(latLngBounds, "bounds must not be null");

        try {
            // Padding is passed to the delegate unchanged, with no range check here.
            return new CameraUpdate(getFactory().newLatLngBounds(latLngBounds, padding));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate newLatLngBoundsWithSize(@NonNull LatLngBounds latLngBounds, int width, int height, int padding) {
        Preconditions.checkNotNull(latLngBounds, "bounds must not be null");

        try {
            // Width, height and padding all go to the delegate as given, so callers supply the
            // size instead of relying on a laid-out view.
            return new CameraUpdate(getFactory().newLatLngBoundsWithSize(latLngBounds, width, height, padding));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float zoom) {
        Preconditions.checkNotNull(latLng, "latLng must not be null");

        try {
            return new CameraUpdate(getFactory().newLatLngZoom(latLng, zoom));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        try {
            return new CameraUpdate(getFactory().scrollBy(xPixel, yPixel));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate zoomBy(float amount) {
        try {
            return new CameraUpdate(getFactory().zoomBy(amount));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate zoomByAt(float amount, @NonNull Point focus) {
        // Only the point needs a null check, because the amount is a primitive.
        Preconditions.checkNotNull(focus, "focus must not be null");
        try {
            // The point is split into its x and y ints, so the Point object itself never reaches
            // the delegate.
            return new CameraUpdate(getFactory().newCameraZoomAt(amount, focus.x, focus.y));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate zoomIn() {
        try {
            return new CameraUpdate(getFactory().zoomIn());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate zoomOut() {
        try {
            return new CameraUpdate(getFactory().zoomOut());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public static CameraUpdate zoomTo(float amount) {
        try {
            return new CameraUpdate(getFactory().zoomTo(amount));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Must run before any builder; until then getFactory throws a NullPointerException carrying
     * the not-initialized message.
     */
    public static void initialize(@NonNull CameraUpdateFactoryDelegate cameraUpdateFactoryDelegate) {
        CameraUpdateFactory.factory = Preconditions.checkNotNull(cameraUpdateFactoryDelegate);
    }

    private static CameraUpdateFactoryDelegate getFactory() {
        // Every builder reaches the delegate through here, so an uninitialized factory fails on
        // the first call rather than later.
        return Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private CameraUpdateFactory() {
    }
}
