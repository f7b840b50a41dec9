package app.cast;

import com.google.android.gms.cast.MediaError;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What a receiver sent back with its answer to a request: its custom data and its media error.
 */
public final class RequestPayload {
    @Nullable
    public final JSONObject json;
    @Nullable
    public final MediaError mediaError;

    public RequestPayload(@Nullable JSONObject json, @Nullable MediaError mediaError) {
        this.json = json;
        this.mediaError = mediaError;
    }
}
