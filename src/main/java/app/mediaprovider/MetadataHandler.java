/*
 * Receives metadata from ExoPlayer and forwards it. Timed entries are split into ID3 frames and
 * emsg event messages, and each group is dispatched as a cue and to its own sink. On the first
 * frame, the selected video and audio formats are read from the playback position source and
 * merged into a cumulative Metadata object, which is serialised to JSON and sent with the provider
 * id. Error, state and video size callbacks do nothing.
 */
package app.mediaprovider;

import bridge.PlayerEventBridge;

import metadata.CueDispatcher;
import metadata.MetadataDispatcher;
import app.event2.MetadataEvent;
import app.json.MetadataSerializer;
import playback.PlaybackPosition;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.meta.Metadata;

import hls.tags.EventMessageTag;
import hls.tags.Id3Tag;

import java.util.ArrayList;
import java.util.List;

import player.listeners.MetadataListener;
import player.listeners.PlayerEventListener;

import webbridge.PlayerEventSink;

public final class MetadataHandler implements MetadataListener, PlayerEventListener {
    private final PlaybackPosition feedEvents;
    /**
     * Accumulates track details across updates; each update copies it into a new builder.
     */
    private Metadata currentMetadata;
    private final PlayerEventSink metadataSink;
    private final PlayerEventBridge listenerSink;
    private final String providerId;
    private final CueDispatcher eventBus;
    private PlayerApi playerHandle;
    private MetadataDispatcher itemSink;

    public MetadataHandler(PlaybackPosition feedEvents, PlayerEventSink metadataSync, PlayerEventBridge listenerSync, MetadataDispatcher itemSink, String providerId, PlayerApi playerHandle, CueDispatcher eventBus) {
        this.feedEvents = feedEvents;
        this.metadataSink = metadataSync;
        this.listenerSink = listenerSync;
        this.providerId = providerId;
        this.itemSink = itemSink;
        this.playerHandle = playerHandle;
        this.eventBus = eventBus;
    }

    @Override
    public final void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
        // Null or empty metadata does nothing.
        if (metadata == null || metadata.length() == 0) {
            return;
        }

        List<Id3Frame> id3Frames = new ArrayList<>();
        List<EventMessage> eventMessages = new ArrayList<>();

        for (int i = 0; i < metadata.length(); i++) {
            com.google.android.exoplayer2.metadata.Metadata.Entry entry = metadata.get(i);

            // Entries of any other type are dropped.
            if (entry instanceof Id3Frame) {
                id3Frames.add((Id3Frame)entry);
            } else if (entry instanceof EventMessage) {
                eventMessages.add((EventMessage)entry);
            }
        }

        // Event messages go out as a cue and as the raw list; ID3 frames go out as a cue and
        // wrapped in a metadata event for player listeners.
        if (eventMessages.size() > 0) {
            eventBus.dispatchCue(new EventMessageTag(eventMessages));
            itemSink.dispatchMetadata(eventMessages);
        }

        if (id3Frames.size() > 0) {
            eventBus.dispatchCue(new Id3Tag(id3Frames));

            Metadata metadata2 = new Metadata.Builder().id3Frames(id3Frames).build();
            MetadataEvent metadataEvent = new MetadataEvent(playerHandle, metadata2);

            listenerSink.dispatchMetaEvent(metadataEvent);
        }
    }

    @Override
    public final void onFirstFrame() {
        // Renderer 0 carries the video formats, renderer 1 the audio formats.
        List<Format> list = this.feedEvents.getTracks(0);
        int selectedIndex = this.feedEvents.getSelectedIndex(0);
        Metadata metadata;
        Format trackFormat;
        // Needs more than one video format and a selected index; with a single rendition nothing
        // is merged.
        if (list.size() > 1 && selectedIndex >= 0) {
            trackFormat = list.get(selectedIndex);
            metadata = currentMetadata;
            // Starting from currentMetadata keeps earlier fields, so the audio update below also
            // carries these video fields.
            this.updateMetadata((metadata == null
                    ? new Metadata.Builder()
                    : new Metadata.Builder(metadata))
                    .videoBitrate(trackFormat.bitrate)
                    .frameRate(trackFormat.frameRate)
                    .height(trackFormat.height)
                    .width(trackFormat.width)
                    .videoId(trackFormat.id)
                    .videoMimeType(trackFormat.sampleMimeType));
        }
        List<Format> list2 = this.feedEvents.getTracks(1);
        int selectedIndex2 = this.feedEvents.getSelectedIndex(1);
        // The audio list needs more than one entry and a selected track.
        if (list2.size() > 1 && selectedIndex2 >= 0) {
            trackFormat = list2.get(selectedIndex2);
            metadata = currentMetadata;
            this.updateMetadata((metadata == null
                    ? new Metadata.Builder()
                    : new Metadata.Builder(metadata))
                    .channels(trackFormat.channelCount)
                    .samplingRate(trackFormat.sampleRate)
                    .audioBitrate(trackFormat.bitrate)
                    .audioLanguage(trackFormat.language)
                    .audioMimeType(trackFormat.sampleMimeType));
        }
    }

    @Override
    public final void onError(Exception exception) {

    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public final void onVideoSizeChanged(VideoSize size) {

    }

    /**
     * Stores the built metadata, then sends its full JSON, not only the changed fields.
     */
    private void updateMetadata(Metadata.Builder builder) {
        this.currentMetadata = builder.build();
        this.metadataSink.metadata(this.providerId, new MetadataSerializer().toJson(this.currentMetadata).toString());
    }

}
