package app.map;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Source of location updates for the map.
 */
public interface LocationSource {
    /**
     * Activates this location source; new locations are reported to the given listener.
     * @param listener the listener that receives location updates
     * @see LocationSource#deactivate()
     */
    void activate(@NonNull LocationListener listener);

    /**
     * Deactivates this location source.
     * @see LocationSource#activate(LocationListener)
     */
    void deactivate();

    /**
     * A callback interface to be passed to {@link #activate(LocationListener)}.
     */
    interface LocationListener {
        /**
         * Called when a new location update is available.
         */
        void onLocationChanged(@NonNull Location location);
    }
}
