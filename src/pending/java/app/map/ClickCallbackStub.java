/*
 * Relays indoor map events from the remote callback to an OnIndoorStateChangeListener: a focused
 * building arrives as an IndoorBuildingParcel and is handed on inside a new IndoorBuildingWrapper,
 * while level activation carries no data and is forwarded as is.
 */
package app.map;

import app.maps.ipc.IndoorStateCallbackBase;
import app.model.IndoorBuildingWrapper;
import app.parcel.IndoorBuildingParcel;

final class ClickCallbackStub extends IndoorStateCallbackBase {
    final MapController.OnIndoorStateChangeListener listener;

    ClickCallbackStub(MapController mapController, MapController.OnIndoorStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onIndoorBuildingFocused(IndoorBuildingParcel building) {
        this.listener.onIndoorBuildingFocused(new IndoorBuildingWrapper(building));
    }

    @Override
    public final void onIndoorLevelActivated() {
        this.listener.onIndoorLevelActivated();
    }
}
