/*
 * Keys for PlaybackErrorMapper. Its table maps each listed ExoPlayer, platform or Java exception
 * class to one of these constants, and its switch turns each constant into a numeric code and a
 * category. The names largely mirror the exception classes, and the Drm, Audio and Hls prefixes
 * group related causes. The trailing comma after the last constant is legal.
 */
package playback.errors2;

public enum ExceptionType {
    HttpDataSourceException,
    HttpInvalidResponseCodeException,
    ClearTextNotPermitted,
    InvalidContentTypeException,
    AssetDataSourceException,
    ContentDataSourceException,
    FileDataSourceException,
    RawResourceDataSourceException,
    DecoderInitializationException,
    DecoderQueryException,
    DrmCryptoException,
    DrmMissingSchemeDataException,
    DrmSessionException,
    DrmKeysExpiredException,
    UnsupportedDrmException,
    AudioDecoderException,
    AudioProcessorUnhandledFormatException,
    AudioSinkConfigurationException,
    AudioSinkInitializationException,
    AudioSinkWriteException,
    InvalidAudioTrackTimestampException,
    SubtitleDecoderException,
    HlsSampleQueueMappingException,
    HlsPlaylistResetException,
    HlsPlaylistStuckException,
    SsMissingFieldException,
    DashManifestStaleException,
    BehindLiveWindowException,
    UnrecognizedInputFormatException,
    IllegalSeekPositionException,
    ParserException,
    IllegalArgumentException,
    IOException,
    ExoPlaybackException,

}
