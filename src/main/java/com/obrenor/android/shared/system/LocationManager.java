/*
 * Finds the device's location once, for one listener at a time. start picks a provider and answers
 * at once from the last known fix; otherwise it asks for updates and posts this object on the
 * main-thread handler as a timeout. The first update, or a timeout answer of true, ends the search
 * through stop. The singleton keeps the listener between searches until release.
 */
package com.obrenor.android.shared.system;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.obrenor.android.shared.Analytics;

/** Finds the device's location once: the last known fix, else the next one, within a time limit. */
public final class LocationManager implements android.location.LocationListener, Runnable {
    /**
     * In milliseconds, so the listener is asked after 30 seconds.
     */
    static final long TIMEOUT = 30000;
    private static final LocationManager INSTANCE = new LocationManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationListener listener;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    private static android.location.LocationManager system() {
        return (android.location.LocationManager) Analytics.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void start(LocationListener locationListener) {
        // Cancels the timeout and updates left by an earlier search.
        stop();
        listener = locationListener;
        android.location.LocationManager system = system();
        // GPS is taken when it is on, and the network provider is the fallback.
        String provider = system.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                ? android.location.LocationManager.GPS_PROVIDER
                : system.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
                        ? android.location.LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onLocationPrompt();
            return;
        }
        try {
            Location last = system.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationFound(last);
                return;
            }
            // A zero minimum time and distance take the very first fix, which ends the search in
            // onLocationChanged.
            system.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            handler.postDelayed(this, TIMEOUT);
        } catch (SecurityException denied) {
            listener.onLocationFail();
        }
    }

    /** The time limit passed. */
    @Override
    public void run() {
        // False keeps the updates running with no further time limit, since only start posts one.
        if (listener != null && listener.onLocationTimeout()) {
            stop();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationListener found = listener;
        stop();
        if (found != null) {
            found.onLocationFound(location);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
        // system() needs this context, so removeUpdates is skipped without it.
        if (Analytics.getContext() != null) {
            system().removeUpdates(this);
        }
    }

    /**
     * Updates and the timeout are left in place; after this, a late timeout does nothing and a
     * late fix only stops the search.
     */
    public void release() {
        listener = null;
    }
}
