/*
 * Turns each ad event type and its JSON into one player event object, built with the parser's
 * player. Small helpers map the "client" and "adposition" strings to enum constants, the state
 * strings to PlaybackState, and the "verifications" array to a list. The switch in parse then
 * picks the event class and fills its constructor. Most fields fall back to a default when
 * missing, so a sparse payload still yields an event; only malformed verifications or a
 * non-numeric skipoffset throw. Types without a case give null.
 */
package app.event.parse;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.event2.ActionEvent;
import app.event2.ActionSource;
import app.event2.AdScheduleEvent;
import app.event2.ContentEvent;
import app.event2.ControlEvent;
import app.event2.ImageEvent;
import app.event2.ItemDetails;
import app.event2.LoadedEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.MediaTrackEvent;
import app.event2.MediaUpdateEvent;
import app.event2.NamedValueEvent;
import app.event2.PlayReason;
import app.event2.PlayerEvent;
import app.event2.PlaylistItemModel;
import app.event2.SourceLoadEvent;
import app.event2.SourceSelectedEvent;
import app.event2.StopEvent;
import app.event2.TimedCueEvent;
import app.event2.TrackEvent;
import app.json.AdScheduleParser;
import captions.CaptionTrack;
import drm.DrmConfig;
import events.AdEvent2;
import media.MediaConfig;
import media.MediaItem2;
import player.events2.PlaybackState;

/**
 * {@link AdEvent2 Inputs} for {@link AdvertisingEventParser}: the ad client ("client": "vast",
 * "ima" or "googima_sdks", "dai" or "ima_dai"), the break's position ("adposition": "pre", "mid"
 * or "post"), the ad tag and the fields of each event. An impression carries the ad ("adtitle",
 * "adId", "description", "clickThroughUrl", "creativetype", "adsystem", "sequence" in a pod of
 * "podcount", "skipoffset" when it may be skipped, and its Open Measurement "verifications");
 * an ad's metadata carries its "skipoffset"; play and pause carry the old and new states; a
 * viewable impression carries the ad as its impression did (and an "adschedule" when the page
 * has one). Schedule and companion events carry the ad clients' own objects and give no event here.
 */
public final class AdvertisingEventParser extends EventParser<AdEvent2> {

    /**
     * Matching ignores case through Locale.US lowercasing, so "GoogIMA_SDKs" gives IMA. A missing
     * key reads as an empty string and, like any unknown value, falls to VAST.
     */
    private static MediaConfig client(JSONObject json) {
        switch (json.optString("client").toLowerCase(Locale.US)) {
            case "ima":
            case "googima_sdks":
                return MediaConfig.IMA;
            case "dai":
            case "ima_dai":
                return MediaConfig.IMA_DAI;
            default:
                return MediaConfig.VAST;
        }
    }

    /**
     * A missing or unrecognised position gives UNKNOWN rather than failing.
     */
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

    /**
     * The value is uppercased and looked up by constant name. A missing key reads as an empty
     * string, which matches no constant, so valueOf throws and the result is IDLE.
     */
    private static PlaybackState state(JSONObject json, String key) {
        try {
            return PlaybackState.valueOf(json.optString(key).toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return PlaybackState.IDLE;
        }
    }

    /**
     * Builds one entry per element of "verifications"; with no array the list is empty. An element
     * that is not an object, or an errorUrls entry that is not a string, throws JSONException and
     * fails the whole parse. A missing vendor, resource or parameters string is passed as null.
     */
    private static List<CaptionTrack> verifications(JSONObject json) throws JSONException {
        List<CaptionTrack> verifications = new ArrayList<>();
        JSONArray array = json.optJSONArray("verifications");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject verification = array.getJSONObject(i);
            List<String> errorUrls = new ArrayList<>();
            JSONArray errors = verification.optJSONArray("errorUrls");
            for (int j = 0; errors != null && j < errors.length(); j++) {
                errorUrls.add(errors.getString(j));
            }
            verifications.add(new CaptionTrack(verification.optString("vendor", null),
                    verification.optString("javaScriptResource", null),
                    verification.optString("verificationParameters", null), errorUrls));
        }
        return verifications;
    }

    @Override
    public final @Nullable PlayerEvent parse(AdEvent2 type, JSONObject json) throws JSONException {
        // Defaulting to an empty string means every event below gets a non-null tag.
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
            // Missing numbers give 0.0 for duration and position and 0 for sequence, unlike the
            // impression's default of 1.
            case AD_TIME:
                // the duration first, then the position
                return new TimedCueEvent(getPlayer(), client(json), tag, json.optDouble("duration", 0.0),
                        json.optDouble("position", 0.0), json.optInt("sequence", 0), json.optString("id", ""));
            // The description is passed twice, in two slots. Without pod fields an ad reads as
            // number 1 of 1. skipoffset is null only when the key is absent; a present non-numeric
            // value throws from getInt.
            case AD_IMPRESSION: {
                String description = json.optString("description", null);
                // a pod's size and the ad's place in it ride in the duration and version fields
                return new PlaylistItemModel(getPlayer(), position(json), json.optString("adtitle", null), description,
                        json.optString("adId", null), json.optString("clickThroughUrl", null), client(json), null,
                        null, null, tag, null, null, null, description, json.optString("creativetype", null), null,
                        null, null, null, json.optString("adsystem", null), null, json.optInt("podcount", 1),
                        json.optInt("sequence", 1), verifications(json),
                        json.has("skipoffset") ? json.getInt("skipoffset") : null);
            }
            // A missing skipoffset gives -1, and the item gets an empty DrmConfig and an empty
            // list.
            case AD_META:
                // the skip offset rides in the sort field
                return new ItemDetails(getPlayer(), client(json), json.optString("adtitle", ""), "",
                        json.optString("adId", ""), null, null, position(json), 0, 0, 0, null, 0, null, null, null,
                        null, null, null, null, json.optInt("skipoffset", -1), null, null, null, null, new DrmConfig(),
                        true, null, null, null, new ArrayList<>(), tag, null, "", null, null);
            // The tag fills two slots here. New state comes before old state, the same order as in
            // the pause case.
            case AD_PLAY:
                return new ControlEvent(getPlayer(), tag, state(json, "newstate"), state(json, "oldstate"), tag,
                        null, PlayReason.fromString(json.optString("playReason", null)));
            case AD_PAUSE:
                return new ActionEvent(getPlayer(), null, state(json, "newstate"), state(json, "oldstate"), tag,
                        ActionSource.fromString(json.optString("pauseReason", null)));
            case AD_STARTED:
                return new NamedValueEvent(getPlayer(), tag, json.optString("creativetype", ""));
            // Errors and warnings read the same fields and differ only in the event class. A
            // missing code gives -1.
            case AD_ERROR:
                return new ImageEvent(getPlayer(), json.optString("message", ""), tag, json.optInt("code", -1), 0);
            case AD_WARNING:
                return new MediaTrackEvent(getPlayer(), json.optString("message", ""), tag, json.optInt("code", -1), 0);
            // The whole JSON object goes along with a new AdScheduleParser. The duration is
            // truncated by the int cast, so 15.9 becomes 15.
            case AD_VIEWABLE_IMPRESSION:
                return new AdScheduleEvent(getPlayer(), json.optInt("sequence", 1), json,
                        json.optString("adtitle", null), json.optString("description", null), client(json),
                        position(json), json.optString("clickThroughUrl", null), json.optInt("width", 0),
                        json.optInt("height", 0), tag, json.optString("creativetype", null),
                        (int) json.optDouble("duration", 0.0), json.optString("vastUrl", null), tag,
                        new AdScheduleParser());
            // No JSON field is read for the two "before" types.
            case BEFORE_PLAY:
                return new StopEvent(getPlayer());
            case BEFORE_COMPLETE:
                return new LoadedEvent(getPlayer());
            // Any other type gives null and reads nothing.
            default:
                return null;
        }
    }
}
