/*
 * Bridges a MapController.InfoWindowAdapter to the stub interface the map delegate calls, turning
 * each incoming MarkerDelegate into a Marker and each View the adapter returns into an
 * ObjectWrapper.
 */
package app.map;

import internal.InfoWindowAdapterStub;
import model.Marker;
import modelinternal.MarkerDelegate;
import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

final class InfoWindowAdapterWrapper extends InfoWindowAdapterStub {
    final MapController.InfoWindowAdapter listener;

    InfoWindowAdapterWrapper(MapController map, MapController.InfoWindowAdapter l) {
        listener = l;
    }

    @Override
    public final ObjectWrapper getInfoWindowWrapped(MarkerDelegate m) {
        // Every call builds a fresh Marker around the delegate before asking the listener for a
        // view.
        return ObjectWrappers.wrap(listener.getInfoWindow(new Marker(m)));
    }

    @Override
    public final ObjectWrapper getInfoContentsWrapped(MarkerDelegate m) {
        return ObjectWrappers.wrap(listener.getInfoContents(new Marker(m)));
    }
}
