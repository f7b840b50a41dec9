package player.listeners;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Told the timed metadata the native player reads from the stream.
 */
public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
