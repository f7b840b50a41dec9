package com.obrenor.android.shared.system;

import android.location.Location;

/** Hears how a {@link LocationManager} search for the device's location ends. */
public interface LocationListener {
    void onLocationFound(Location location);

    void onLocationFail();

    /** No location provider is on: the user is asked to turn one on. */
    void onLocationPrompt();

    /** The search took too long; true stops it. */
    boolean onLocationTimeout();
}
