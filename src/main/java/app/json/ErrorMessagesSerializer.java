/*
 * Builds a JSON object of localized playback error messages for the device's current language. It
 * is nested first by language code, then under "errors", then by PlaybackError name. The messages
 * come from string resources read through the Android Context held by the ErrorContext.
 * toJsonObject forwards an untyped ErrorContext, and JSON failures yield an empty object rather
 * than an exception.
 */
package app.json;

import android.content.Context;

import errors.ErrorContext;

import java.util.Locale;

import playback.errors.PlaybackError;

import org.json.JSONException;
import org.json.JSONObject;

import res.R;

public class ErrorMessagesSerializer {

    private final String logTag = ErrorMessagesSerializer.class.getSimpleName();

    public static final String errorsKey = "errors";

    public JSONObject buildErrorMessages(ErrorContext errorContext) {
        try {
            Context androidContext = errorContext.context.get();
            // When the Context is no longer available, an empty object is returned instead of
            // partial data.
            if (androidContext == null){
                return new JSONObject();
            }
            JSONObject languagesObject = new JSONObject();
            // Only the default locale's language is included; for example, a device set to French
            // gives {"fr": {"errors": {...}}}.
            String language = Locale.getDefault().getLanguage();
            JSONObject errorObject = new JSONObject();
            JSONObject playbackErrors = new JSONObject();
            String errorMessage;

            errorMessage = androidContext.getString(R.string.error_bad_connection);
            // An empty resource string is stored as null, and JSONObject.put with null removes the
            // key, so that error is absent from the output rather than mapped to "".
            playbackErrors.put(PlaybackError.badConnection.name(), errorMessage.isEmpty() ? null : errorMessage);
            errorMessage = androidContext.getString(R.string.error_cant_load_player);
            playbackErrors.put(PlaybackError.cantLoadPlayer.name(), errorMessage.isEmpty() ? null : errorMessage);
            errorMessage = androidContext.getString(R.string.error_cant_play_video);
            playbackErrors.put(PlaybackError.cantPlayVideo.name(), errorMessage.isEmpty() ? null : errorMessage);
            errorMessage = androidContext.getString(R.string.error_live_stream_down);
            playbackErrors.put(PlaybackError.liveStreamDown.name(), errorMessage.isEmpty() ? null : errorMessage);
            errorMessage = androidContext.getString(R.string.error_protected_content);
            playbackErrors.put(PlaybackError.protectedContent.name(), errorMessage.isEmpty() ? null : errorMessage);
            errorMessage = androidContext.getString(R.string.error_technical_error);
            playbackErrors.put(PlaybackError.technicalError.name(), errorMessage.isEmpty() ? null : errorMessage);

            errorObject.put(errorsKey, playbackErrors);
            languagesObject.put(language, errorObject);
            return languagesObject;

        } catch (JSONException e) {
            e.getMessage();
            // A JSON failure returns an empty object, the same result as a missing Context.
            return new JSONObject();
        }
    }

    public JSONObject toJsonObject(Object object) {
        return buildErrorMessages((ErrorContext) object);
    }
}
