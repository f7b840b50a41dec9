/*
 * Converts a playback exception into a PlayerError that holds a numeric code and a PlaybackError
 * category. toPlayerError first unwraps ExoPlaybackException layers down to the first cause of
 * another type. It looks up that throwable's exact class in a static table filled once when the
 * class loads, then switches on the resulting ExceptionType to pick the code and category. A null
 * or unlisted exception gets code 270100 with technicalError. Adding an exception needs a table
 * entry, an ExceptionType constant and a switch case; without the case the default code is
 * returned.
 */
package playback.errors2;

import static playback.errors.PlaybackError.badConnection;
import static playback.errors.PlaybackError.cantPlayVideo;
import static playback.errors.PlaybackError.liveStreamDown;
import static playback.errors.PlaybackError.protectedContent;
import static playback.errors.PlaybackError.technicalError;

import android.media.MediaCodec;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlaybackErrorMapper {

    /**
     * Keyed by exact runtime class, not by the class hierarchy. A subclass of a listed exception
     * that is not itself listed misses the lookup and gets the default code. The table is filled
     * only in the static block below and is only read afterwards.
     */
    private static Map<Class<? extends Throwable>, ExceptionType> exceptionCodes = new HashMap<>();

    static {
        // Because the keys are exact classes, the order of the puts does not matter and related
        // HTTP exceptions never shadow one another.
        exceptionCodes.put(HttpDataSource.InvalidResponseCodeException.class, ExceptionType.HttpInvalidResponseCodeException);
        exceptionCodes.put(HttpDataSource.HttpDataSourceException.class, ExceptionType.HttpDataSourceException);
        exceptionCodes.put(HttpDataSource.CleartextNotPermittedException.class, ExceptionType.ClearTextNotPermitted);
        exceptionCodes.put(HttpDataSource.InvalidContentTypeException.class, ExceptionType.InvalidContentTypeException);
        exceptionCodes.put(AssetDataSource.AssetDataSourceException.class, ExceptionType.AssetDataSourceException);
        exceptionCodes.put(ContentDataSource.ContentDataSourceException.class, ExceptionType.ContentDataSourceException);
        exceptionCodes.put(FileDataSource.FileDataSourceException.class, ExceptionType.FileDataSourceException);
        exceptionCodes.put(RawResourceDataSource.RawResourceDataSourceException.class, ExceptionType.RawResourceDataSourceException);
        exceptionCodes.put(MediaCodecRenderer.DecoderInitializationException.class, ExceptionType.DecoderInitializationException);
        exceptionCodes.put(MediaCodecUtil.DecoderQueryException.class, ExceptionType.DecoderQueryException);

        // MediaCodec.CryptoException comes from the Android platform rather than ExoPlayer, and it
        // is grouped with the DRM errors.
        exceptionCodes.put(MediaCodec.CryptoException.class, ExceptionType.DrmCryptoException);
        exceptionCodes.put(DefaultDrmSessionManager.MissingSchemeDataException.class, ExceptionType.DrmMissingSchemeDataException);
        exceptionCodes.put(DrmSession.DrmSessionException.class, ExceptionType.DrmSessionException);
        exceptionCodes.put(KeysExpiredException.class, ExceptionType.DrmKeysExpiredException);
        exceptionCodes.put(UnsupportedDrmException.class, ExceptionType.UnsupportedDrmException);

        // The general DecoderException is filed under the audio decoder code, 274100.
        exceptionCodes.put(DecoderException.class, ExceptionType.AudioDecoderException);
        exceptionCodes.put(AudioProcessor.UnhandledAudioFormatException.class, ExceptionType.AudioProcessorUnhandledFormatException);
        exceptionCodes.put(AudioSink.ConfigurationException.class, ExceptionType.AudioSinkConfigurationException);
        exceptionCodes.put(AudioSink.InitializationException.class, ExceptionType.AudioSinkInitializationException);
        exceptionCodes.put(AudioSink.WriteException.class, ExceptionType.AudioSinkWriteException);
        exceptionCodes.put(DefaultAudioSink.InvalidAudioTrackTimestampException.class, ExceptionType.InvalidAudioTrackTimestampException);
        exceptionCodes.put(SubtitleDecoderException.class, ExceptionType.SubtitleDecoderException);
        exceptionCodes.put(SampleQueueMappingException.class, ExceptionType.HlsSampleQueueMappingException);
        exceptionCodes.put(HlsPlaylistTracker.PlaylistResetException.class, ExceptionType.HlsPlaylistResetException);
        exceptionCodes.put(HlsPlaylistTracker.PlaylistStuckException.class, ExceptionType.HlsPlaylistStuckException);
        exceptionCodes.put(SsManifestParser.MissingFieldException.class, ExceptionType.SsMissingFieldException);
        exceptionCodes.put(DashManifestStaleException.class, ExceptionType.DashManifestStaleException);
        exceptionCodes.put(BehindLiveWindowException.class, ExceptionType.BehindLiveWindowException);
        exceptionCodes.put(UnrecognizedInputFormatException.class, ExceptionType.UnrecognizedInputFormatException);

        exceptionCodes.put(IllegalSeekPositionException.class, ExceptionType.IllegalSeekPositionException);
        exceptionCodes.put(ParserException.class, ExceptionType.ParserException);
        exceptionCodes.put(IllegalArgumentException.class, ExceptionType.IllegalArgumentException);
        exceptionCodes.put(IOException.class, ExceptionType.IOException);
        // ExoPlaybackException is listed so that one without a cause, which the unwrap loop leaves
        // in place, still resolves to a table entry.
        exceptionCodes.put(ExoPlaybackException.class, ExceptionType.ExoPlaybackException);
    }

    /**
     * Never returns null. Example: an ExoPlaybackException wrapping an
     * InvalidResponseCodeException with responseCode 404 is unwrapped, found under
     * HttpInvalidResponseCodeException, and returns code 271404 with technicalError.
     */
    @NonNull
    public static PlayerError toPlayerError(@Nullable Exception e) {
        // Default result, kept whenever no table entry or switch case replaces it.
        PlayerError error = new PlayerError(270100, technicalError);

        if (e == null) {
            return error;
        }

        Throwable throwable = e;

        // Unwrap ExoPlaybackException to reach the underlying cause
        while (throwable.getCause() != null && throwable instanceof ExoPlaybackException) {
            // Unwrapping stops at the first cause that is not an ExoPlaybackException, so deeper
            // causes are never examined. For example, an IOException inside a RuntimeException
            // inside an ExoPlaybackException ends on the RuntimeException, which is unlisted and
            // yields the default.
            throwable = throwable.getCause();
        }

        ExceptionType code = exceptionCodes.get(throwable.getClass());

        // Unlisted classes return the default here without entering the switch.
        if (code == null) {
            return error;
        }

        // Most cases replace the default with a fixed code; two cases first read fields of the
        // cast exception. Codes that share a prefix belong to one family in this switch, such as
        // 2760xx for the DRM cases.
        switch (code) {
            case HttpInvalidResponseCodeException:
                HttpDataSource.InvalidResponseCodeException exception =
                        (HttpDataSource.InvalidResponseCodeException) throwable;
                // The HTTP status is added to a base of 271000, so 404 gives 271404 and 503 gives
                // 271503.
                int codeValue = 271000 + exception.responseCode;
                error = new PlayerError(codeValue, technicalError);
                break;
            case HttpDataSourceException:
                error = new PlayerError(271000, technicalError);
                break;
            case ClearTextNotPermitted:
                error = new PlayerError(271010, technicalError);
                break;
            case InvalidContentTypeException:
                error = new PlayerError(271020, technicalError);
                break;
            case AssetDataSourceException:
                error = new PlayerError(271710, technicalError);
                break;
            case ContentDataSourceException:
                error = new PlayerError(271720, technicalError);
                break;
            case FileDataSourceException:
                error = new PlayerError(271730, technicalError);
                break;
            case RawResourceDataSourceException:
                error = new PlayerError(271740, technicalError);
                break;
            case DecoderInitializationException:
                MediaCodecRenderer.DecoderInitializationException initException = (MediaCodecRenderer.DecoderInitializationException) throwable;
                // The failing decoder's codecInfo decides the result: null gives 272002 with
                // cantPlayVideo, and a present value gives 272001 with technicalError.
                if (initException.codecInfo == null) {
                    error = new PlayerError(272002, cantPlayVideo);
                } else {
                    error = new PlayerError(272001, technicalError);
                }
                break;
            case DecoderQueryException:
                error = new PlayerError(272003, technicalError);
                break;
            case AudioDecoderException:
                error = new PlayerError(274100, technicalError);
                break;
            // All five DRM cases use the protectedContent category.
            case DrmCryptoException:
                error = new PlayerError(276005, protectedContent);
                break;
            case DrmMissingSchemeDataException:
                error = new PlayerError(276001, protectedContent);
                break;
            case DrmSessionException:
                error = new PlayerError(276002, protectedContent);
                break;
            case DrmKeysExpiredException:
                error = new PlayerError(276003, protectedContent);
                break;
            case UnsupportedDrmException:
                error = new PlayerError(276004, protectedContent);
                break;
            case AudioProcessorUnhandledFormatException:
                error = new PlayerError(274101, technicalError);
                break;
            case AudioSinkConfigurationException:
                error = new PlayerError(274102, technicalError);
                break;
            case AudioSinkInitializationException:
                error = new PlayerError(274103, technicalError);
                break;
            case AudioSinkWriteException:
                error = new PlayerError(274104, technicalError);
                break;
            case InvalidAudioTrackTimestampException:
                error = new PlayerError(274105, technicalError);
                break;
            case IllegalSeekPositionException:
                error = new PlayerError(270101, technicalError);
                break;
            case IllegalArgumentException:
                error = new PlayerError(270000, technicalError);
                break;
            case IOException:
                error = new PlayerError(270001, technicalError);
                break;
            // Reached only when the unwrap loop left an ExoPlaybackException with no cause. The
            // result equals the default.
            case ExoPlaybackException:
                error = new PlayerError(270100, technicalError);
                break;
            case SsMissingFieldException:
                error = new PlayerError(274300, technicalError);
                break;
            case SubtitleDecoderException:
                error = new PlayerError(373100, technicalError);
                break;
            case ParserException:
                error = new PlayerError(270102, technicalError);
                break;
            case HlsSampleQueueMappingException:
                error = new PlayerError(274200, technicalError);
                break;
            case HlsPlaylistResetException:
                error = new PlayerError(274201, technicalError);
                break;
            // A stuck playlist and a stale DASH manifest share the liveStreamDown category, while
            // falling behind the live window maps to badConnection.
            case HlsPlaylistStuckException:
                error = new PlayerError(274202, liveStreamDown);
                break;
            case DashManifestStaleException:
                error = new PlayerError(274600, liveStreamDown);
                break;
            case BehindLiveWindowException:
                error = new PlayerError(274000, badConnection);
                break;
            // Unrecognized input formats are reported as cantPlayVideo, the same category as a
            // decoder with no codecInfo.
            case UnrecognizedInputFormatException:
                error = new PlayerError(274002, cantPlayVideo);
                break;
        }

        return error;
    }
}
