/*
 * Holds timed metadata cues and publishes each one as a metadata-cue-parsed event, on both the
 * local and the global dispatcher. On each buffer change, it emits the cues whose start falls
 * between the last recorded position and the new one. Cues dispatched before flushPending sets
 * ready are queued, then sent in arrival order. Setup and playback errors both clear the cue
 * lists, the queue, the ready flag and the last position.
 */
package metadata;

import java.util.ArrayList;
import java.util.List;

import app.event2.ConfigEvent;
import app.event2.ErrorEvent;
import app.event2.SeekEvent2;

import app.listeners.PlaylistListeners.PlaylistRestartListener;
import app.listeners.PlaylistListeners.PlaylistTimeListener;

import app.player.events.BufferEventDispatcher;
import app.player.events.MetadataEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.SetupEventDispatcher;

import events.BufferEvent;
import events.MetadataEvent;
import events.PlaybackEvent;
import events.SetupEvent;

import setup.PlayerSetupEvent;
import setup.SetupListeners;

import hls.tags.Tag;

public final class CueDispatcher implements SetupListeners.SetupListener, PlaylistTimeListener, PlaylistRestartListener {
    private final MetadataEventDispatcher localBus;
    private final MetadataEventDispatcher globalBus;
    private final BufferEventDispatcher bufferBus;
    private final SetupEventDispatcher setupBus;
    private final PlaybackEventDispatcher errorBus;
    /**
     * Package-visible so that CueScheduler can append future cues directly; emitCuesBetween scans
     * the list in order.
     */
    List<Tag> cues;
    private List<Tag> pendingCues;
    /**
     * -1 means no position yet, so the first forward move covers every cue that starts after -1.
     */
    private double lastProgress = -1.0;
    private com.jwplayer.pub.api.PlayerApi player;
    public boolean ready = false;

    private void emitCuesBetween(double low, double high) {
        for (int i = 0; i < cues.size(); i++) {
            Tag tag = cues.get(i);
            // The lower bound is exclusive and the upper bound inclusive, so a cue exactly on a
            // boundary is emitted by only one of two consecutive calls.
            if (low < tag.getStart() && tag.getStart() <= high) {
                dispatchCue(tag);
            }
        }
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        reset();
    }

    public final void reset() {
        cues = new ArrayList<>();
        pendingCues = new ArrayList<>();
        ready = false;
        lastProgress = -1.0;
    }

    /**
     * Setting ready before dispatching sends the queued cues straight to the dispatchers.
     * Otherwise they would be appended back into pendingCues while it is being iterated.
     */
    public final void flushPending() {
        ready = true;
        for (Tag cue : pendingCues) {
            dispatchCue(cue);
        }
        pendingCues.clear();
    }

    public final void dispatchCue(Tag tag) {
        if (!ready) {
            pendingCues.add(tag);
            return;
        }
        ConfigEvent event = new ConfigEvent(player, tag);
        localBus.dispatch(MetadataEvent.METADATA_CUE_PARSED, event);
        globalBus.dispatch(MetadataEvent.METADATA_CUE_PARSED, event);
    }

    @Override
    public final void onBufferChange(SeekEvent2 seekEvent) {
        int level = seekEvent.getLevel();
        double from = seekEvent.getFromTime();
        // The level is a percentage of the target time: level 50 with a target time of 120 gives
        // 60.
        double seekLoc = level / 100.0 * seekEvent.getToTime();
        double max = this.lastProgress;
        // Moving forward from 30 to 60 emits cues starting in (30, 60]. Moving back uses the from
        // time as the lower bound instead. An unchanged position emits nothing.
        boolean isSeekForward = seekLoc > max;
        boolean isSeekRewind = seekLoc < max;
        if (isSeekForward) {
            emitCuesBetween(max, seekLoc);
        } else if (isSeekRewind) {
            emitCuesBetween(from, seekLoc);
        }
        // The position is recorded in every direction, so the next call measures from here.
        this.lastProgress = seekLoc;
    }

    @Override
    public final void onSetup(PlayerSetupEvent setupEvent) {
        // Clears everything left from an earlier setup before keeping the new player for outgoing
        // events.
        reset();
        player = setupEvent.getPlayer();
    }

    public CueDispatcher(MetadataEventDispatcher localBus, MetadataEventDispatcher globalBus, BufferEventDispatcher bufferBus, SetupEventDispatcher setupBus, PlaybackEventDispatcher errorBus) {
        this.localBus = localBus;
        this.globalBus = globalBus;
        this.bufferBus = bufferBus;
        this.setupBus = setupBus;
        this.errorBus = errorBus;

        // Resetting before registering ensures the lists exist before any event can arrive.
        reset();
        bufferBus.addListener(BufferEvent.BUFFER_CHANGE, this);
        setupBus.addListener(SetupEvent.SETUP, this);
        errorBus.addListener(PlaybackEvent.ERROR, this);
    }
}
