package app.event.parse;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.event2.ContentEvent;
import app.event2.ImageEvent;
import app.event2.LoadedEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.MediaTrackEvent;
import app.event2.MediaUpdateEvent;
import app.event2.NamedValueEvent;
import app.event2.PlayerEvent;
import app.event2.SourceLoadEvent;
import app.event2.SourceSelectedEvent;
import app.event2.StopEvent;
import app.event2.TimedCueEvent;
import app.event2.TrackEvent;
import events.AdEvent2;
import media.MediaConfig;
import media.MediaItem2;

/**
 * {@link AdEvent2 Inputs} for {@link AdvertisingEventParser}: the ad client ("client": "vast",
 * "ima" or "dai"), the break's position ("adposition": "pre", "mid" or "post"), the ad tag and
 * the fields of each event. Schedule, companion, impression, metadata, play and pause events carry
 * the ad clients' own objects and give no event here.
 */
public final class AdvertisingEventParser extends EventParser<AdEvent2> {

    private static MediaConfig client(JSONObject json) {
        switch (json.optString("client").toLowerCase(Locale.US)) {
            case "ima":
                return MediaConfig.IMA;
            case "dai":
                return MediaConfig.IMA_DAI;
            default:
                return MediaConfig.VAST;
        }
    }

    private static MediaItem2 position(JSONObject json) {
        switch (json.optString("adposition").toLowerCase(Locale.US)) {
            case "pre":
                return MediaItem2.PRE;
            case "mid":
                return MediaItem2.MID;
            case "post":
                return MediaItem2.POST;
            default:
                return MediaItem2.UNKNOWN;
        }
    }

    @Override
    public final @Nullable PlayerEvent parse(AdEvent2 type, JSONObject json) throws JSONException {
        String tag = json.optString("tag", "");
        switch (type) {
            case AD_BREAK_START:
                return new MediaLoadEvent(getPlayer(), position(json), client(json));
            case AD_BREAK_END:
                return new MediaConfigEvent(getPlayer(), position(json), client(json));
            case AD_BREAK_IGNORED:
                return new MediaUpdateEvent(getPlayer(), position(json), client(json));
            case AD_REQUEST:
                return new ContentEvent(getPlayer(), position(json), client(json), tag, json.optString("offset", ""));
            case AD_CLICK:
                return new SourceSelectedEvent(getPlayer(), client(json), tag, json.optString("clickThroughUrl", ""));
            case AD_SKIPPED:
                return new SourceLoadEvent(getPlayer(), client(json), tag, json.optString("clickThroughUrl", ""));
            case AD_COMPLETE:
                return new TrackEvent(getPlayer(), client(json), tag, json.optString("creativetype", ""));
            case AD_TIME:
                return new TimedCueEvent(getPlayer(), client(json), tag, json.optDouble("position", 0.0),
                        json.optDouble("duration", 0.0), json.optInt("sequence", 0), json.optString("id", ""));
            case AD_STARTED:
                return new NamedValueEvent(getPlayer(), tag, json.optString("creativetype", ""));
            case AD_ERROR:
                return new ImageEvent(getPlayer(), json.optString("message", ""), tag, json.optInt("code", -1), 0);
            case AD_WARNING:
                return new MediaTrackEvent(getPlayer(), json.optString("message", ""), tag, json.optInt("code", -1), 0);
            case BEFORE_PLAY:
                return new StopEvent(getPlayer());
            case BEFORE_COMPLETE:
                return new LoadedEvent(getPlayer());
            default:
                return null;
        }
    }
}
