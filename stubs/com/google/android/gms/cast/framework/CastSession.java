// Stand-in for play-services-cast-framework's CastSession (not served on Maven Central): a
// session with a cast device's receiver, its media client and the device's own events.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.cast.RemoteMediaClient;

import standin.CastDeviceStandIn;

public class CastSession extends Session {
    private final SessionManager sessionManager;
    private final CastDevice castDevice;
    private final List<Cast.Listener> castListeners = new CopyOnWriteArrayList<>();
    private CastDeviceStandIn receiver;
    private RemoteMediaClient remoteMediaClient;
    /** What the device tells this session. */
    private final CastDeviceStandIn.Sender sender = new CastDeviceStandIn.Sender() {
        @Override
        public void onStatusUpdated(MediaStatus status) {
            if (isConnected()) {
                remoteMediaClient.onStatusUpdated(status);
            }
        }

        @Override
        public void onVolumeChanged() {
            for (Cast.Listener listener : castListeners) {
                listener.onVolumeChanged();
            }
        }

        @Override
        public void onDisconnected(int error) {
            sessionManager.onDeviceLost(CastSession.this, error);
        }
    };

    CastSession(SessionManager sessionManager, CastDevice castDevice) {
        this.sessionManager = sessionManager;
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /** Null until the session is connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /** The device's volume, from 0 to 1; 0 without a connection. */
    public double getVolume() {
        return receiver != null ? receiver.getVolume() : 0;
    }

    public void addCastListener(Cast.Listener listener) {
        if (!castListeners.contains(listener)) {
            castListeners.add(listener);
        }
    }

    public void removeCastListener(Cast.Listener listener) {
        castListeners.remove(listener);
    }

    /** Launches the receiver application on the device; false when the device is not on the network. */
    boolean connect(String applicationId) {
        receiver = CastDeviceStandIn.find(castDevice.getDeviceId());
        if (receiver == null) {
            return false;
        }
        remoteMediaClient = new RemoteMediaClient(receiver);
        connected(receiver.launch(applicationId, sender));
        if (receiver.getMediaStatus() != null) {
            remoteMediaClient.onStatusUpdated(receiver.getMediaStatus());
        }
        return true;
    }

    /** Leaves the receiver; with stopCasting its application and media stop. */
    void disconnect(boolean stopCasting) {
        if (receiver != null) {
            receiver.leave(sender, stopCasting);
            remoteMediaClient.onDisconnected();
        }
        disconnected();
    }
}
