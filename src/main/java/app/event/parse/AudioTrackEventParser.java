/*
 * Reads two audio event types. AUDIO_TRACKS builds an AudioTracksEvent from the "tracks" array and
 * the current index. AUDIO_TRACK_CHANGED builds a RetryEvent carrying only that index. A missing
 * "currentTrack" gives -1 in both, and other types give null.
 */
package app.event.parse;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.event2.AudioTracksEvent;
import app.event2.PlayerEvent;
import app.event2.RetryEvent;
import events.AudioEvent;

/**
 * {@link AudioEvent Inputs} for {@link AudioTrackEventParser}: the audio tracks ("tracks", each
 * with name, language, autoselect and defaulttrack, and "currentTrack") and the selected track.
 */
public final class AudioTrackEventParser extends EventParser<AudioEvent> {

    @Override
    public final @Nullable PlayerEvent parse(AudioEvent type, JSONObject jsonObject) throws JSONException {
        switch (type) {
            case AUDIO_TRACKS:
                List<AudioTrack> tracks = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("tracks");
                // With no array the event carries an empty list. An element that is not an object
                // throws JSONException.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject track = array.getJSONObject(i);
                        // A missing name or language becomes null, and missing flags become false.
                        tracks.add(new AudioTrack(track.optString("name", null), track.optString("language", null),
                                track.optBoolean("autoselect", false), track.optBoolean("defaulttrack", false)));
                    }
                }
                return new AudioTracksEvent(getPlayer(), tracks, jsonObject.optInt("currentTrack", -1));
            case AUDIO_TRACK_CHANGED:
                return new RetryEvent(getPlayer(), jsonObject.optInt("currentTrack", -1));
            default:
                return null;
        }
    }
}
