/*
 * Turns date-range and program-date-time tags from each reloaded HLS media playlist into timed
 * player messages. When a message fires, the registered load listeners are told about its cue. On
 * every timeline change, earlier messages are cancelled and the tags are reparsed with an offset
 * from the first playlist start seen for the current item. Each cue gets a message whose payload
 * is the cue itself. Date cues also go to CueDispatcher: dispatched at once if they start before
 * one second, otherwise stored. handleMessage skips a cue equal to the last one delivered, until a
 * seek clears it.
 */
package metadata;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import hls.parser.HlsPlaylistParser;
import hls.tags.DateRangeTag;
import hls.tags.ProgramDateTimeTag;
import hls.tags.Tag;

import app.event2.DateRangeCue;
import app.event2.DateRangeEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PositionEvent2;
import app.event2.ProgramDateCue;

import app.listeners.PlaylistListeners.PlaylistEndListener;
import app.listeners.PlaylistListeners.PlaylistLoadListener;
import app.listeners.PlaylistListeners.PlaylistShareListener;

import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;

import events.PlaylistEvent;
import events.SeekEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import player.listeners.TimelineListener;

import androidx.annotation.Nullable;

public final class CueScheduler implements PlayerMessage.Target, com.jwplayer.pub.api.PlayerApi.PluginListener, PlaylistShareListener, PlaylistEndListener, TimelineListener {
    private final CueDispatcher cueManager;
    private DateRangeEvent currentCue;
    /**
     * Start time in milliseconds of the first playlist seen for the current item; it holds -1
     * (invalidTime) until then.
     */
    private long timeOffset;
    private final long invalidTime = -1;
    private List<DateRangeEvent> cues;
    /**
     * Messages sent for the current playlist, kept so that the next timeline change can cancel
     * them.
     */
    private List<PlayerMessage> pendingMessages;
    private ListenerRegistry listenerHolder;
    private com.jwplayer.pub.api.PlayerApi api;
    /**
     * While this is null, tags are still parsed but no messages are scheduled and nothing reaches
     * CueDispatcher.
     */
    @Nullable
    public com.longtailvideo.jwplayer.player.ExoPlaybackPosition player;

    public CueScheduler(PlaylistEventDispatcher playlistEventRouter, SeekEventRouter seekEventRouter, CueDispatcher cueManager, ListenerRegistry listenerHolder) {
        this.timeOffset = -1;
        this.cueManager = cueManager;
        this.cues = new ArrayList<>();
        this.pendingMessages = new ArrayList<>();
        seekEventRouter.addListener(SeekEvent.SEEKED, this);
        playlistEventRouter.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.listenerHolder = listenerHolder;
    }

    @Override
    public final void onSeeked(PositionEvent2 event) {
        // Reset the current cue after a seek
        currentCue = null;
    }

    /**
     * Cancels every outstanding message and forgets them all, so cues from a replaced playlist are
     * never delivered.
     */
    public final void cancelMessages() {
        for (PlayerMessage msg : pendingMessages) {
            msg.cancel();
        }
        pendingMessages.clear();
    }

    /**
     * Start time in milliseconds of the latest playlist; it is subtracted from absolute cue dates
     * to get player positions.
     */
    private long lastStartTime;

    @Override
    public final void onTimelineChanged(Timeline timeline, @Nullable Object obj) {
        cancelMessages();
        if (obj instanceof HlsManifest) {
            HlsMediaPlaylist playlist = ((HlsManifest) obj).mediaPlaylist;
            // Converts microseconds to milliseconds: 5,000,000 µs gives 5000 ms.
            long startTimeMs = playlist.startTimeUs / 1000;
            lastStartTime = playlist.startTimeUs / 1000;
            // Only the first playlist after an item change sets the offset, so later reloads are
            // measured against it.
            if (timeOffset == invalidTime) {
                timeOffset = startTimeMs;
            }

            // Whole seconds since that first playlist: a start of 65,500 ms against an offset of
            // 60,000 gives 5, by integer division.
            long timeOffsetSec = (startTimeMs - timeOffset) / 1000;

            // Parse HLS tags in manifest loaded during playback to create DateRangeEvents
            cues = HlsPlaylistParser.parseTags(playlist.tags, api, timeOffsetSec);

            // Create PlayerMessages for parsed cues and register this CueScheduler instance as their "target". Once their time arrives, handleMessage will be called
            if (player != null) {
                for (DateRangeEvent cue : cues) {
                    long timeMillis;
                    // Cues of any other type are positioned by their start in seconds alone and
                    // are not passed to CueDispatcher.
                    boolean isProgramDate = cue.getRangeType() == DateRangeEvent.RangeType.PROGRAM_DATE_TIME;
                    boolean isDateRange = cue.getRangeType() == DateRangeEvent.RangeType.DATE_RANGE;
                    if (isProgramDate) {
                        ProgramDateCue date = (ProgramDateCue) cue;
                        // The position is relative to the latest playlist, so a cue dated 5,000 ms
                        // after that playlist's start fires at 5,000.
                        timeMillis = date.getTime().getTime() - lastStartTime;
                        CueDispatcher cueDispatcher = cueManager;
                        Tag tag = new ProgramDateTimeTag(date.getLabel(), date.getStart(), date.getEnd(), date.getTime());
                        // A start below one second, such as 0.5, counts as already reached. It is
                        // dispatched now rather than waiting for a buffer change to pass it.
                        boolean isNow = tag.getStart() < 1;
                        if (isNow) {
                            cueDispatcher.dispatchCue(tag);
                        } else {
                            cueDispatcher.cues.add(tag);
                        }
                    } else if (isDateRange) {
                        DateRangeCue range = (DateRangeCue) cue;
                        Date date = range.getEndDate();
                        // With an end date, the message is placed relative to the latest playlist
                        // start; without one, it uses the start in seconds multiplied by 1000.
                        if (date != null) {
                            timeMillis = date.getTime() - lastStartTime;
                        } else {
                            timeMillis = (long) range.getStart() * 1000L;
                        }
                        CueDispatcher cueDispatcher = cueManager;
                        Tag tag = new DateRangeTag(range.getLabel(), range.getStart(), range.getEnd(), range.getAttributes(), range.getCueId(), range.getEndDate(), range.getDuration());
                        boolean isNow = tag.getStart() < 1;
                        if (isNow) {
                            cueDispatcher.dispatchCue(tag);
                        } else {
                            cueDispatcher.cues.add(tag);
                        }
                    } else {
                        timeMillis = (long) cue.getStart() * 1000L;
                    }
                    // Not deleting after delivery lets the message fire again if playback reaches
                    // the position again. The handler is bound to the current thread's looper, so
                    // handleMessage runs on that thread.
                    com.google.android.exoplayer2.PlayerMessage playerMessage = player.exoPlayer.createMessage(this)
                            .setPosition(timeMillis)
                            .setDeleteAfterDelivery(false)
                            .setHandler(new Handler());
                    // The cue itself travels as the payload and comes back to handleMessage.
                    playerMessage.setPayload(cue);
                    PlayerMessage message = playerMessage.send();
                    pendingMessages.add(message);
                }
            }
        }
    }


    @Override
    public final void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
        if (payload instanceof DateRangeEvent) {
            DateRangeEvent event = (DateRangeEvent) payload;
            // The check uses the cue's equals, so a repeat delivery of the same cue notifies
            // nobody; onSeeked clears currentCue to allow it again.
            if (!payload.equals(currentCue)) {
                currentCue = event;

                // Listeners come from the shared registry, whose copy-on-write set tolerates
                // changes made during this loop.
                for (PlaylistLoadListener listener : listenerHolder.listeners) {
                    listener.onDateRange(currentCue);
                }
            }
        }
    }

    @Override
    public final void n0(com.jwplayer.pub.api.PlayerApi playerApi) {
        // Kept for the tag parser, which receives it on every timeline change.
        this.api = playerApi;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Marks the offset as unset, so the next playlist's start becomes the base for the new
        // item.
        timeOffset = invalidTime;
    }
}
