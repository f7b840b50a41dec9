package player;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import java.util.List;

import state.ConnectionState;

/**
 * Cast state is exposed only as observable LiveData. disconnect and selectRoute return nothing, so
 * their effect shows up through these getters.
 */
public interface CastControls {
    /**
     * Observable LiveData object for the connection state property
     */
    LiveData<ConnectionState> getCastState();

    /**
     * Observable LiveData object for the isCasting property
     */
    LiveData<Boolean> isCasting();

    /**
     * Observable LiveData object for the cast device name property
     */
    LiveData<String> getDeviceName();

    /**
     * Observable LiveData object for the available cast devices
     */
    LiveData<List<MediaRouter.RouteInfo>> getDevices();

    void setReady(Boolean isReady);

    void disconnect();
    /**
     * Takes a route of the kind listed by getDevices.
     */
    void selectRoute(MediaRouter.RouteInfo route);

    LiveData<Boolean> isReady();
}
