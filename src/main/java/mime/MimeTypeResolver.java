package mime;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Maps a source's MIME type to ExoPlayer's content type.
 */
public final class MimeTypeResolver {

    public static int resolve(String mimeType) {
        if (MimeTypes.APPLICATION_M3U8.equals(mimeType)) return C.CONTENT_TYPE_HLS;
        if (MimeTypes.APPLICATION_MPD.equals(mimeType)) return C.CONTENT_TYPE_DASH;
        if (MimeTypes.APPLICATION_SS.equals(mimeType)) return C.CONTENT_TYPE_SS;
        return C.CONTENT_TYPE_OTHER;
    }
}
