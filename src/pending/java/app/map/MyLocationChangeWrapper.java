/*
 * Forwards location-change callbacks from the stub interface to an OnMyLocationChangeListener,
 * unwrapping each ObjectWrapper into a Location.
 */
package app.map;

import android.location.Location;

import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

final class MyLocationChangeWrapper extends internal.MyLocationChangeStub {
    final MapController.OnMyLocationChangeListener listener;

    MyLocationChangeWrapper(MapController map, MapController.OnMyLocationChangeListener l) {
        listener = l;
    }

    @Override
    public final void onMyLocationChanged(ObjectWrapper o) {
        // The cast expects the wrapper to hold a Location; a non-null value of another type throws
        // ClassCastException here.
        listener.onMyLocationChange((Location) ObjectWrappers.unwrap(o));
    }
}
