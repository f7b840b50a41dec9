// Stands in for a cast device on the local network (a screen or speaker that runs a receiver
// application): a route scan finds it, a sender's session launches its receiver, and its media
// player plays what it is asked to load, with its own clock.
package standin;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The devices on the network are those started and not stopped. One sender at a time is connected
 * to a device's receiver; it hears of the receiver's media status and of the device's volume on
 * the main thread, after the change, as over a network. The media player learns a media's length
 * by opening it: a RIFF/WAVE file from its header, an HLS stream from its segments (a stream
 * without an end is live); a media it cannot open fails to load.
 */
public class CastDeviceStandIn {
    /** What a connected sender hears. */
    public interface Sender {
        /** The media status as it was when it changed. */
        void onStatusUpdated(MediaStatus status);

        void onVolumeChanged();

        /** The device left the network. */
        void onDisconnected(int error);
    }

    /** The error a sender gets when its device leaves the network. */
    public static final int NETWORK_ERROR = 7;
    private static final List<CastDeviceStandIn> network = new CopyOnWriteArrayList<>();
    private static int lastDevice;
    private final CastDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finishItem;
    private Sender sender;
    private String applicationId;
    private int lastSession;
    private double volume = 1.0;
    private MediaInfo media;
    private boolean autoplay;
    private int itemId;
    private int lastItem;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long positionTime;
    private double rate = 1.0;
    private double streamVolume = 1.0;
    private boolean mute;
    private long[] activeTrackIds = new long[0];

    private CastDeviceStandIn(String friendlyName) {
        device = new CastDevice("device-" + (++lastDevice), friendlyName);
    }

    /** A device with this name joins the network. */
    public static CastDeviceStandIn start(String friendlyName) {
        CastDeviceStandIn standIn = new CastDeviceStandIn(friendlyName);
        network.add(standIn);
        return standIn;
    }

    /** The device leaves the network; its sender loses it. */
    public void stop() {
        network.remove(this);
        handler.removeCallbacks(finish);
        Sender lost = sender;
        sender = null;
        applicationId = null;
        if (lost != null) {
            handler.post(() -> lost.onDisconnected(NETWORK_ERROR));
        }
    }

    public static List<CastDeviceStandIn> onNetwork() {
        return Collections.unmodifiableList(new ArrayList<>(network));
    }

    /** The device with this id on the network, or null. */
    public static CastDeviceStandIn find(String deviceId) {
        for (CastDeviceStandIn standIn : network) {
            if (standIn.device.getDeviceId().equals(deviceId)) {
                return standIn;
            }
        }
        return null;
    }

    public CastDevice getDevice() {
        return device;
    }

    /**
     * Runs the receiver application for this sender and gives the session's id; a sender that was
     * connected is let go.
     */
    public String launch(String applicationId, Sender sender) {
        this.applicationId = applicationId;
        this.sender = sender;
        return device.getDeviceId() + "-session-" + (++lastSession);
    }

    /** The sender leaves; with stopReceiver the receiver application and its media stop. */
    public void leave(Sender sender, boolean stopReceiver) {
        if (this.sender != sender) {
            return;
        }
        this.sender = null;
        if (stopReceiver) {
            applicationId = null;
            media = null;
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            handler.removeCallbacks(finish);
        }
    }

    /** The receiver application running, or null. */
    public String getApplicationId() {
        return applicationId;
    }

    /** The device's own volume, from 0 to 1. */
    public double getVolume() {
        return volume;
    }

    /** The device's volume buttons. */
    public void setVolume(double volume) {
        this.volume = Math.max(0, Math.min(1, volume));
        Sender current = sender;
        if (current != null) {
            handler.post(current::onVolumeChanged);
        }
    }

    /** The media player's status; null before anything was loaded. */
    public MediaStatus getMediaStatus() {
        if (media == null) {
            return null;
        }
        List<MediaQueueItem> queue = new ArrayList<>();
        queue.add(new MediaQueueItem(itemId, media, autoplay, 0));
        return new MediaStatus(media, playerState, idleReason, position(), rate, streamVolume, mute,
                activeTrackIds.clone(), queue, itemId);
    }

    /**
     * Buffers the media while it opens it, then plays it, or holds it paused without autoplay;
     * false when it cannot be opened.
     */
    public boolean load(MediaLoadRequestData request) {
        MediaInfo requested = request.getMediaInfo();
        handler.removeCallbacks(finish);
        media = requested;
        itemId = ++lastItem;
        autoplay = request.getAutoplay() == null || request.getAutoplay();
        activeTrackIds = new long[0];
        position = 0;
        playerState = MediaStatus.PLAYER_STATE_BUFFERING;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        changed();
        long duration;
        try {
            duration = openMedia(requested.getContentId());
        } catch (IOException e) {
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            idleReason = MediaStatus.IDLE_REASON_ERROR;
            changed();
            return false;
        }
        media = new MediaInfo.Builder(requested).setStreamDuration(duration)
                .setStreamType(duration == MediaInfo.UNKNOWN_DURATION ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .build();
        moveTo(request.getCurrentTime(), autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
        return true;
    }

    public boolean play() {
        if (!hasMedia()) {
            return false;
        }
        moveTo(position(), MediaStatus.PLAYER_STATE_PLAYING);
        return true;
    }

    public boolean pause() {
        if (!hasMedia()) {
            return false;
        }
        moveTo(position(), MediaStatus.PLAYER_STATE_PAUSED);
        return true;
    }

    /** resumeState: 0 keeps playing or paused, 1 plays, 2 pauses. */
    public boolean seek(long positionMs, int resumeState) {
        if (!hasMedia()) {
            return false;
        }
        int state = resumeState == 1 ? MediaStatus.PLAYER_STATE_PLAYING
                : resumeState == 2 ? MediaStatus.PLAYER_STATE_PAUSED : playerState;
        moveTo(positionMs, state);
        return true;
    }

    /** Ends the media session; the item stays in the status as cancelled. */
    public boolean stopMedia() {
        if (!hasMedia()) {
            return false;
        }
        position = position();
        handler.removeCallbacks(finish);
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        changed();
        return true;
    }

    /** The queue holds the loaded item alone, so there is no next one. */
    public boolean next() {
        return false;
    }

    public boolean setStreamVolume(double streamVolume) {
        if (!hasMedia()) {
            return false;
        }
        this.streamVolume = Math.max(0, Math.min(1, streamVolume));
        changed();
        return true;
    }

    public boolean setMute(boolean mute) {
        if (!hasMedia()) {
            return false;
        }
        this.mute = mute;
        changed();
        return true;
    }

    /** Ids of the loaded media's tracks only. */
    public boolean setActiveTrackIds(long[] trackIds) {
        if (!hasMedia()) {
            return false;
        }
        for (long id : trackIds) {
            if (media.getMediaTracks().stream().noneMatch(track -> track.getId() == id)) {
                return false;
            }
        }
        activeTrackIds = trackIds.clone();
        changed();
        return true;
    }

    public boolean setPlaybackRate(double rate) {
        if (!hasMedia() || rate < 0.5 || rate > 2) {
            return false;
        }
        long now = position();
        this.rate = rate;
        moveTo(now, playerState);
        return true;
    }

    private boolean hasMedia() {
        return media != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    private long position() {
        long at = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            at += (long) ((SystemClock.uptimeMillis() - positionTime) * rate);
        }
        long duration = media != null ? media.getStreamDuration() : MediaInfo.UNKNOWN_DURATION;
        return duration != MediaInfo.UNKNOWN_DURATION ? Math.min(at, duration) : at;
    }

    /** Sets the position and state, and while playing an item of known length, its end. */
    private void moveTo(long positionMs, int state) {
        long duration = media.getStreamDuration();
        position = Math.max(0, duration != MediaInfo.UNKNOWN_DURATION ? Math.min(positionMs, duration) : positionMs);
        positionTime = SystemClock.uptimeMillis();
        playerState = state;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        handler.removeCallbacks(finish);
        if (state == MediaStatus.PLAYER_STATE_PLAYING && duration != MediaInfo.UNKNOWN_DURATION) {
            handler.postDelayed(finish, (long) Math.ceil((duration - position) / rate));
        }
        changed();
    }

    private void finishItem() {
        position = media.getStreamDuration();
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_FINISHED;
        changed();
    }

    private void changed() {
        Sender current = sender;
        if (current != null) {
            MediaStatus status = getMediaStatus();
            handler.post(() -> current.onStatusUpdated(status));
        }
    }

    /** The media's length in milliseconds, or UNKNOWN_DURATION for a stream without an end. */
    static long openMedia(String url) throws IOException {
        String path = Uri.parse(url).getPath();
        if (path != null && path.endsWith(".m3u8")) {
            return hlsDuration(url, read(url));
        }
        byte[] head = new byte[512];
        int length;
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            length = in.readNBytes(head, 0, head.length);
        } finally {
            connection.disconnect();
        }
        if (length < 12 || !ascii(head, 0).equals("RIFF") || !ascii(head, 8).equals("WAVE")) {
            return MediaInfo.UNKNOWN_DURATION;
        }
        long byteRate = 0;
        for (int chunk = 12; chunk + 8 <= length; chunk += 8 + littleEndian(head, chunk + 4)) {
            String id = ascii(head, chunk);
            if (id.equals("fmt ")) {
                byteRate = littleEndian(head, chunk + 16);
            } else if (id.equals("data") && byteRate > 0) {
                return littleEndian(head, chunk + 4) * 1000L / byteRate;
            }
        }
        throw new IOException("Not a playable RIFF/WAVE file: " + url);
    }

    private static long hlsDuration(String url, List<String> lines) throws IOException {
        double seconds = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.size()) {
                // a master playlist: the first variant tells the length
                String variant = new URL(new URL(url), lines.get(i + 1)).toString();
                return hlsDuration(variant, read(variant));
            }
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8, line.indexOf(',') < 0 ? line.length() : line.indexOf(',')));
            }
            if (line.startsWith("#EXT-X-ENDLIST")) {
                return Math.round(seconds * 1000);
            }
        }
        return MediaInfo.UNKNOWN_DURATION;
    }

    private static List<String> read(String url) throws IOException {
        HttpURLConnection connection = open(url);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line.trim());
            }
        } finally {
            connection.disconnect();
        }
        return lines;
    }

    private static HttpURLConnection open(String url) throws IOException {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new IOException("The device reaches media over HTTP only: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    private static String ascii(byte[] bytes, int offset) {
        return new String(bytes, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xffL) | (bytes[offset + 1] & 0xffL) << 8 | (bytes[offset + 2] & 0xffL) << 16
                | (bytes[offset + 3] & 0xffL) << 24;
    }
}
