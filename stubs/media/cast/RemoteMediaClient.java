// Stand-in for the Cast framework's RemoteMediaClient (the framework is not served by a registry;
// the repo's copies of its internals name it in this package): a cast session's commands to the
// receiver's media player, the status the receiver reports, its callbacks and progress listeners.
package media.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.e_2;
import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cast.RequestChannel;
import app.cast.RequestPayload;

import org.json.JSONObject;

import standin.CastDeviceStandIn;

/**
 * Each command is a request (the copies' tasks, or one made here for the commands they lack) sent
 * over the media channel to the receiver; its result comes when the receiver answers. The status
 * is the last one the receiver reported; the position moves on from it while playing.
 */
public class RemoteMediaClient {
    /** The receiver's answer to a request it refused. */
    private static final int INVALID_REQUEST = 2001;
    final List<RemoteClientCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<MediaListener> mediaListeners = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, ProgressTimer> progressListeners = new HashMap<>();
    private final Map<Long, ProgressTimer> timers = new HashMap<>();
    private final Object lock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaChannel channel;
    private final MediaQueue queue = new MediaQueue(this);
    private MediaStatus status;
    private long statusTime;

    /** The client of a session connected to this device's receiver. */
    public RemoteMediaClient(CastDeviceStandIn device) {
        this.channel = new MediaChannel(device, handler);
    }

    /** Told of each change of the receiver's media status. */
    public abstract static class RemoteClientCallback {
        public void onStatusUpdated() {
        }

        public void onRequestStarted() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaListener {
        void onSendingRemoteMediaRequest();
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();

        MediaError getMediaError();
    }

    /** The receiver reported its status. */
    public void onStatusUpdated(MediaStatus status) {
        this.status = status;
        this.statusTime = SystemClock.uptimeMillis();
        updateProgressTimers();
        for (RemoteClientCallback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    /** The session ended: requests can no longer be sent. */
    public void onDisconnected() {
        channel.connected = false;
        for (ProgressTimer timer : timers.values()) {
            timer.stop();
        }
    }

    public MediaStatus getMediaStatus() {
        return status;
    }

    public MediaInfo getMediaInfo() {
        return status != null ? status.getMediaInfo() : null;
    }

    /** A media is loaded and not idle. */
    public boolean hasMediaSession() {
        return status != null && status.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isPlaying() {
        return status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public int getPlayerState() {
        return status != null ? status.getPlayerState() : MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    public int getIdleReason() {
        return status != null ? status.getIdleReason() : MediaStatus.IDLE_REASON_NONE;
    }

    public MediaQueue getMediaQueue() {
        return queue;
    }

    public MediaQueueItem getCurrentItem() {
        return status != null ? status.getQueueItemById(status.getCurrentItemId()) : null;
    }

    /** In milliseconds; MediaInfo.UNKNOWN_DURATION for a live stream or before a status. */
    public long getStreamDuration() {
        MediaInfo media = getMediaInfo();
        return media != null ? media.getStreamDuration() : MediaInfo.UNKNOWN_DURATION;
    }

    /** The start of the seekable range of a live stream: the receiver keeps it from the start. */
    public long getStreamStart() {
        return 0;
    }

    /** The end of the seekable range of a live stream, what has been played; 0 for other media. */
    public long getStreamEnd() {
        MediaInfo media = getMediaInfo();
        return media != null && media.getStreamType() == MediaInfo.STREAM_TYPE_LIVE ? getApproximateStreamPosition() : 0;
    }

    /** The reported position, moved on by the time since the report while playing. */
    public long getApproximateStreamPosition() {
        if (status == null) {
            return 0;
        }
        long position = status.getStreamPosition();
        if (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            position += (long) ((SystemClock.uptimeMillis() - statusTime) * status.getPlaybackRate());
        }
        long duration = getStreamDuration();
        return duration != MediaInfo.UNKNOWN_DURATION ? Math.min(position, duration) : position;
    }

    public void addCallback(RemoteClientCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(RemoteClientCallback callback) {
        callbacks.remove(callback);
    }

    /** Listeners of one interval share a timer; it runs while a media session is on. */
    public boolean addProgressListener(ProgressListener listener, long intervalMs) {
        if (listener == null || progressListeners.containsKey(listener)) {
            return false;
        }
        ProgressTimer timer = timers.get(intervalMs);
        if (timer == null) {
            timer = new ProgressTimer(this, intervalMs);
            timers.put(intervalMs, timer);
        }
        timer.addListener(listener);
        progressListeners.put(listener, timer);
        updateProgressTimers();
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        ProgressTimer timer = progressListeners.remove(listener);
        if (timer != null) {
            timer.removeListener(listener);
            if (!timer.hasListeners()) {
                timers.remove(timer.getInterval());
                timer.stop();
            }
        }
    }

    private void updateProgressTimers() {
        for (ProgressTimer timer : timers.values()) {
            if (hasMediaSession() && !timer.isRunning()) {
                timer.start();
            } else if (!hasMediaSession() && timer.isRunning()) {
                timer.stop();
            }
        }
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        return send(new MediaRequest(this, false) {
            @Override
            void doExecute() throws zzan {
                channel.load(getChannel(), request);
            }
        });
    }

    public PendingResult<MediaChannelResult> play() {
        return send(new MediaRequest(this, false) {
            @Override
            void doExecute() throws zzan {
                channel.play(getChannel());
            }
        });
    }

    public PendingResult<MediaChannelResult> pause() {
        return send(new MediaRequest(this, false) {
            @Override
            void doExecute() throws zzan {
                channel.pause(getChannel());
            }
        });
    }

    /** Pauses a playing media, plays any other. */
    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public PendingResult<MediaChannelResult> seek(e_2 options) {
        return send(new MediaRequest(this, false) {
            @Override
            void doExecute() throws zzan {
                channel.seek(getChannel(), options.b(), options.c());
            }
        });
    }

    public PendingResult<MediaChannelResult> queueNext(JSONObject customData) {
        return send(new MediaRequest(this, false) {
            @Override
            void doExecute() throws zzan {
                channel.next(getChannel());
            }
        });
    }

    public PendingResult<MediaChannelResult> stop() {
        return send(new StopTask(this));
    }

    public PendingResult<MediaChannelResult> setStreamVolume(double volume) {
        return send(new SetVolumeTask(this, volume, null));
    }

    public PendingResult<MediaChannelResult> setStreamMute(boolean mute) {
        return send(new SetMuteTask(this, mute, null));
    }

    public PendingResult<MediaChannelResult> setActiveMediaTracks(long[] trackIds) {
        return send(new SetActiveTracksTask(this, trackIds));
    }

    public PendingResult<MediaChannelResult> setPlaybackRate(double rate) {
        return send(new SetPlaybackRateTask(this, rate, null));
    }

    @SuppressWarnings("unchecked")
    private PendingResult<MediaChannelResult> send(MediaRequest request) {
        request.execute();
        return request;
    }

    static MediaChannel getMediaChannel(RemoteMediaClient client) {
        return client.channel;
    }

    static Object getLock(RemoteMediaClient client) {
        return client.lock;
    }

    static List<MediaListener> getMediaListeners(RemoteMediaClient client) {
        return client.mediaListeners;
    }

    static Handler getHandler(RemoteMediaClient client) {
        return client.handler;
    }

    static void notifyProgressListeners(RemoteMediaClient client, Set<ProgressListener> listeners) {
        long position = client.getApproximateStreamPosition();
        long duration = client.getStreamDuration();
        for (ProgressListener listener : listeners) {
            listener.onProgressUpdated(position, duration);
        }
    }

    /**
     * The media channel to the device's receiver. The receiver's answer to a request comes after
     * the status its command brought about.
     */
    static final class MediaChannel {
        private final CastDeviceStandIn device;
        private final Handler handler;
        private long lastRequestId;
        boolean connected = true;

        MediaChannel(CastDeviceStandIn device, Handler handler) {
            this.device = device;
            this.handler = handler;
        }

        void load(RequestChannel request, MediaLoadRequestData data) throws zzan {
            answer(request, receiver().load(data), "The media could not be opened");
        }

        void play(RequestChannel request) throws zzan {
            answer(request, receiver().play(), "No media to play");
        }

        void pause(RequestChannel request) throws zzan {
            answer(request, receiver().pause(), "No media to pause");
        }

        void seek(RequestChannel request, long positionMs, int resumeState) throws zzan {
            answer(request, receiver().seek(positionMs, resumeState), "No media to seek in");
        }

        void next(RequestChannel request) throws zzan {
            answer(request, receiver().next(), "No next item in the queue");
        }

        void stop(RequestChannel request) throws zzan {
            answer(request, receiver().stopMedia(), "No media to stop");
        }

        void setVolume(RequestChannel request, double volume, JSONObject customData) throws zzan {
            answer(request, receiver().setStreamVolume(volume), "No media to set the volume of");
        }

        void setMute(RequestChannel request, boolean mute, JSONObject customData) throws zzan {
            answer(request, receiver().setMute(mute), "No media to mute");
        }

        void setActiveTracks(RequestChannel request, long[] trackIds) throws zzan {
            answer(request, receiver().setActiveTrackIds(trackIds), "No such tracks in the media");
        }

        void setPlaybackRate(RequestChannel request, double rate, JSONObject customData) throws zzan {
            answer(request, receiver().setPlaybackRate(rate), "The rate is out of range or there is no media");
        }

        private CastDeviceStandIn receiver() throws zzan {
            if (!connected) {
                throw new zzan("The device is not connected");
            }
            return device;
        }

        private void answer(RequestChannel request, boolean accepted, String refusal) {
            long requestId = ++lastRequestId;
            handler.post(() -> {
                if (accepted) {
                    request.onRequestCompleted(requestId, 0, null);
                } else {
                    request.onRequestCompleted(requestId, INVALID_REQUEST,
                            new RequestPayload(null, new MediaError("INVALID_REQUEST", refusal)));
                }
            });
        }
    }
}
