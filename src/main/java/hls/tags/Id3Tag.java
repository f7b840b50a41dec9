/*
 * Wraps a list of ExoPlayer Id3Frame objects as an ID3 tag. No position is stored, and getStart
 * returns the fixed value -1.
 */
package hls.tags;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.List;

public class Id3Tag implements Tag {
    private final List<Id3Frame> frames;

    public Id3Tag(List<Id3Frame> frames) {
        this.frames = frames;
    }

    @Override
    public TagType getType() {
        return TagType.ID3;
    }

    public List<Id3Frame> getFrames() {
        return frames;
    }

    @Override
    public double getStart() {
        return -1;
    }
}
