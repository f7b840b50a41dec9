/*
 * Carries one snapshot of stream details as public final fields. The Builder gathers the values,
 * leaving -1 in numbers never set and an empty list for ID3 frames, and build() copies them into a
 * new Metadata. The Builder's copy constructor starts from an existing snapshot, so a caller can
 * change a few values and build a new one.
 */
package com.jwplayer.pub.api.media.meta;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical metadata of the playing stream: video and audio format details and ID3 frames.
 */
public class Metadata {
    public final int videoBitrate;
    public final String videoMimeType;
    public final String videoId;
    public final float frameRate;
    public final int droppedFrames;
    public final int width;
    public final int height;
    public final int audioBitrate;
    public final String audioMimeType;
    public final String audioId;
    public final int channels;
    public final int samplingRate;
    public final String audioLanguage;
    public final List<Id3Frame> id3Frames;

    private Metadata(Builder b) {
        videoBitrate = b.videoBitrate;
        videoMimeType = b.videoMimeType;
        videoId = b.videoId;
        frameRate = b.frameRate;
        droppedFrames = b.droppedFrames;
        width = b.width;
        height = b.height;
        audioBitrate = b.audioBitrate;
        audioMimeType = b.audioMimeType;
        audioId = b.audioId;
        channels = b.channels;
        samplingRate = b.samplingRate;
        audioLanguage = b.audioLanguage;
        id3Frames = b.id3Frames;
    }

    public static class Builder {
        /**
         * Every int and float field starts at -1, so a reader can tell an unset number from a real
         * zero. For example, a Metadata built with only width(1280) still reports height -1.
         */
        private int videoBitrate = -1;
        private String videoMimeType;
        private String videoId;
        private float frameRate = -1;
        private int droppedFrames = -1;
        private int width = -1;
        private int height = -1;
        private int audioBitrate = -1;
        private String audioMimeType;
        private String audioId;
        private int channels = -1;
        private int samplingRate = -1;
        private String audioLanguage;
        /**
         * Starts empty rather than null, so the id3Frames of a fresh build can be iterated without
         * a null check, unless id3Frames(null) is called.
         */
        private List<Id3Frame> id3Frames = new ArrayList<>();

        public Builder() {
        }

        /**
         * Takes every value from the given snapshot. The ID3 list is the same list object, not a
         * copy, so changes to it show in both snapshots.
         */
        public Builder(Metadata m) {
            videoBitrate = m.videoBitrate;
            videoMimeType = m.videoMimeType;
            videoId = m.videoId;
            frameRate = m.frameRate;
            droppedFrames = m.droppedFrames;
            width = m.width;
            height = m.height;
            audioBitrate = m.audioBitrate;
            audioMimeType = m.audioMimeType;
            audioId = m.audioId;
            channels = m.channels;
            samplingRate = m.samplingRate;
            audioLanguage = m.audioLanguage;
            id3Frames = m.id3Frames;
        }

        /**
         * Each setter stores its value without checks and returns the builder so calls can be
         * chained; negative or zero values are kept as given.
         */
        public Builder videoBitrate(int v) { videoBitrate = v; return this; }
        public Builder videoMimeType(String v) { videoMimeType = v; return this; }
        public Builder videoId(String v) { videoId = v; return this; }
        public Builder frameRate(float v) { frameRate = v; return this; }
        public Builder droppedFrames(int v) { droppedFrames = v; return this; }
        public Builder width(int v) { width = v; return this; }
        public Builder height(int v) { height = v; return this; }
        public Builder audioBitrate(int v) { audioBitrate = v; return this; }
        public Builder audioMimeType(String v) { audioMimeType = v; return this; }
        public Builder audioId(String v) { audioId = v; return this; }
        public Builder channels(int v) { channels = v; return this; }
        public Builder samplingRate(int v) { samplingRate = v; return this; }
        public Builder audioLanguage(String v) { audioLanguage = v; return this; }
        public Builder id3Frames(List<Id3Frame> v) { id3Frames = v; return this; }

        public Metadata build() {
            return new Metadata(this);
        }
    }
}
