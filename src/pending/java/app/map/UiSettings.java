/*
 * Exposes map UI toggles (zoom controls, compass, my-location button, toolbar, indoor level picker
 * and the scroll, zoom, tilt and rotate gestures) as paired getters and setters that each make one
 * call on a UiSettingsDelegate. Nothing is cached, so reads always come from the delegate and
 * writes are forwarded at once. Besides the single toggles, setAllGesturesEnabled and
 * setZoomGesturesOnly set flags in one call, and isZoomGesturesEnabledOnly reads one back. Every
 * RemoteException is rethrown as the unchecked RuntimeRemoteException.
 */
package app.map;

import android.os.RemoteException;

import app.maps.ipc.UiSettingsDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class UiSettings {
    /**
     * The only state; every getter and setter is a single call on this delegate.
     */
    private final UiSettingsDelegate delegate;

    /**
     * Package-private, so instances come only from code in app.map, which supplies the delegate.
     */
    UiSettings(UiSettingsDelegate uiSettingsDelegate) {
        delegate = uiSettingsDelegate;
    }

    public boolean isZoomControlsEnabled() {
        // Getters query the delegate each time instead of caching, so the value is the delegate's
        // current answer; a RemoteException becomes RuntimeRemoteException.
        try {
            return this.delegate.isZoomControlsEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isCompassEnabled() {
        try {
            return this.delegate.isCompassEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isMyLocationButtonEnabled() {
        try {
            return this.delegate.isMyLocationButtonEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isScrollGesturesEnabled() {
        try {
            return this.delegate.isScrollGesturesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isZoomGesturesEnabled() {
        try {
            return this.delegate.isZoomGesturesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isTiltGesturesEnabled() {
        try {
            return this.delegate.isTiltGesturesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isRotateGesturesEnabled() {
        try {
            return this.delegate.isRotateGesturesEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isIndoorLevelPickerEnabled() {
        try {
            return this.delegate.isIndoorLevelPickerEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isMapToolbarEnabled() {
        try {
            return this.delegate.isMapToolbarEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * A separate delegate query from isZoomGesturesEnabled; this class reads the two flags
     * independently and does not combine them.
     */
    public boolean isZoomGesturesEnabledOnly() {
        try {
            return this.delegate.isZoomGesturesEnabledOnly();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public void setZoomControlsEnabled(boolean enabled) {
        try {
            // Setters forward the flag immediately and store nothing locally, so a following
            // getter reports whatever the delegate now holds.
            this.delegate.setZoomControlsEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        try {
            this.delegate.setCompassEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        try {
            this.delegate.setMyLocationButtonEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setScrollGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setZoomGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setTiltGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

    }

    public void setRotateGesturesEnabled(boolean enabled) {
        try {
            this.delegate.setRotateGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        try {
            this.delegate.setIndoorLevelPickerEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setMapToolbarEnabled(boolean enabled) {
        try {
            this.delegate.setMapToolbarEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setAllGesturesEnabled(boolean enabled) {
        // One delegate call that covers all gestures at once; whether the single gesture flags
        // change as a result is decided by the delegate, not here.
        try {
            this.delegate.setAllGesturesEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZoomGesturesOnly(boolean enabled) {
        try {
            // The counterpart of isZoomGesturesEnabledOnly; the flag is forwarded as given.
            this.delegate.setZoomGesturesOnly(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

}
