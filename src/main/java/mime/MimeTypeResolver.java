package mime;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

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

    /**
     * The MIME type of the media at this URL: HLS, DASH or Smooth Streaming from the URL's form,
     * else the one of its file extension; null when neither tells.
     */
    public static String getMimeType(Uri uri) {
        String adaptive = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        if (adaptive != null) {
            return adaptive;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }
}
