/*
 * Geocodes synchronously with the platform Geocoder and hands a single Address to the screen's
 * processLocation. A typed address yields its first match. Coordinates yield their first match, or
 * else an Address that carries only those coordinates. If cancel is called while a lookup runs,
 * the result is not delivered; each new lookup clears that flag.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Turns a typed address or the device's coordinates into a postal address (with the platform's geocoder). */
final class LocatorHandler {
    private final LocationSettingActivity activity;
    private boolean cancelled;

    LocatorHandler(LocationSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the screen passed in, not the stored activity, both as the geocoder's context and as
     * the receiver of the result.
     */
    void lookUpAddress(LocationSettingActivity screen, String address) {
        cancelled = false;
        List<Address> found = null;
        try {
            found = new Geocoder(screen, Locale.getDefault()).getFromLocationName(address, 1);
        } catch (IOException | IllegalArgumentException notFound) {
            // An I/O failure or a rejected argument is treated the same as no match.
            found = null;
        }
        // There is no fallback for a typed address, so no match hands null to processLocation.
        deliver(screen, found, null);
    }

    void lookUpCoordinates(LocationSettingActivity screen, double latitude, double longitude) {
        cancelled = false;
        List<Address> found = null;
        try {
            found = new Geocoder(screen, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        } catch (IOException | IllegalArgumentException notFound) {
            found = null;
        }
        Address bare = new Address(Locale.getDefault());
        bare.setLatitude(latitude);
        bare.setLongitude(longitude);
        deliver(screen, found, bare);
    }

    private void deliver(LocationSettingActivity screen, List<Address> found, Address fallback) {
        if (!cancelled) {
            screen.processLocation(found == null || found.isEmpty() ? fallback : found.get(0));
        }
    }

    void cancel() {
        cancelled = true;
    }
}
