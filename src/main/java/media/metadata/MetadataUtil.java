/*
 * Helpers for metadata entries: getFormat and getEntryBytes return null for any entry, and
 * populateBuilder leaves the builder unchanged, so callers must handle null results.
 */
package media.metadata;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;

import androidx.annotation.Nullable;

public final class MetadataUtil {

    @Nullable
    public static Format getFormat(Metadata.Entry mdtaMetadataEntry) {
        return null;
    }

    @Nullable
    public static byte[] getEntryBytes(Metadata.Entry mdtaMetadataEntry) {
        return null;
    }

    public static void populateBuilder(Metadata.Entry mdtaMetadataEntry, MediaMetadata.Builder builder) {
    }
}
