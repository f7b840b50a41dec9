/*
 * Converts single playlist items, and lists of them, between JSON and PlaylistItem objects.
 * parsePlaylistItem reads plain fields with defaults and delegates captions, sources, external
 * metadata, ad breaks and IMA DAI settings to the injected serializers; parsePlaylist applies it
 * to each array entry. toJson and toJsonArray run the reverse path through the same serializers,
 * so each nested type is read and written by one class.
 */
package app.json;

import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistItemJson {

    public static final String KEY_START_TIME = "starttime";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_RECOMMENDATIONS = "recommendations";
    public static final String KEY_FILE = "file";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_MEDIA_ID = "mediaid";
    public static final String KEY_FEED_ID = "feedid";
    public static final String KEY_SOURCES = "sources";
    public static final String KEY_TRACKS = "tracks";
    public static final String KEY_AD_SCHEDULE = "adschedule";
    public static final String KEY_HTTP_HEADERS = "httpheaders";
    public static final String KEY_USES_WIDEVINE = "useswidevine";
    public static final String KEY_SCHEDULE = "schedule";
    public static final String KEY_IMA_DAI_SETTINGS = "imaDaiSettings";
    public static final String KEY_EXTERNAL_METADATA = "externalMetadata";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SKIPPABLE_TIME_RANGES = "skippableTimeRanges";
    /**
     * Supplied by the constructor, one per nested section, and used by both the parse and the
     * serialise paths.
     */
    private final ImaDaiSettingsSerializer imaDaiSettingsParser;
    private final MediaSourceSerializer mediaSourceParser;
    private final CaptionSerializer captionParser;
    private final ExternalMetadataSerializer externalMetadataParser;
    private final AdBreakJson adBreakParser;

    public PlaylistItemJson(ImaDaiSettingsSerializer imaDaiSettingsParser,
                            MediaSourceSerializer mediaSourceParser,
                            CaptionSerializer captionParser,
                            ExternalMetadataSerializer externalMetadataParser,
                            AdBreakJson adBreakParser) {
        this.imaDaiSettingsParser = imaDaiSettingsParser;
        this.mediaSourceParser = mediaSourceParser;
        this.captionParser = captionParser;
        this.externalMetadataParser = externalMetadataParser;
        this.adBreakParser = adBreakParser;
    }

    /**
     * Reads a json array string and builds a playlist based on that.
     *
     * @return the playlist, or null if the json string is null.
     */
    public List<PlaylistItem> parsePlaylist(String json) throws JSONException {
        // A null string gives null rather than an empty list, so callers must check for it.
        if (json == null) {
            return null;
        }
        return parsePlaylist(new JSONArray(json));
    }

    public List<PlaylistItem> parsePlaylist(JSONArray items) throws JSONException {
        if (items == null) {
            return null;
        }
        List<PlaylistItem> result = new ArrayList<>();
        // An entry that fails, either because it is not an object or because the item parser
        // rejects it, is logged and skipped. For example [item, 5, item] yields two items, so the
        // output can be shorter than the input.
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                result.add(parsePlaylistItem(item));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public PlaylistItem parsePlaylistItem(String json) throws JSONException {
        return parsePlaylistItem(new JSONObject(json));
    }

    public PlaylistItem parsePlaylistItem(JSONObject item) throws JSONException {
        // Missing strings stay null, and start time and duration default to 0.
        String title = item.optString(KEY_TITLE, null);
        String description = item.optString(KEY_DESCRIPTION, null);
        String mediaUrl = item.optString(KEY_FILE, null);
        String previewImageUrl = item.optString(KEY_IMAGE, null);
        String mediaId = item.optString(KEY_MEDIA_ID, null);
        String feedId = item.optString(KEY_FEED_ID, null);
        String recommendations = item.optString(KEY_RECOMMENDATIONS, null);
        double start_time = item.optDouble(KEY_START_TIME, 0);
        int duration = item.optInt(KEY_DURATION, 0);

        List<Caption> captions = null;
        // A nested key that is present must hold an array, or getJSONArray throws and the
        // exception reaches the caller.
        if (item.has(KEY_TRACKS)) {
            JSONArray tracks = item.getJSONArray(KEY_TRACKS);
            captions = captionParser.parseCaptions(tracks);
        }

        List<MediaSource> mediaSources = null;
        if (item.has(KEY_SOURCES)) {
            JSONArray sources = item.getJSONArray((KEY_SOURCES));
            mediaSources = mediaSourceParser.parseMediaSources(sources);
        }

        List<ExternalMetadata> metadata = null;
        if (item.has(KEY_EXTERNAL_METADATA)) {
            JSONArray externalMetadata = item.getJSONArray(KEY_EXTERNAL_METADATA);
            metadata = externalMetadataParser.parseExternalMetadataList(externalMetadata);
        }

        List<AdBreak> adSchedule = null;
        // If a schedule key exists but holds neither an array nor an object, adSchedule is an
        // empty list rather than null.
        if (item.has(KEY_AD_SCHEDULE) || item.has(KEY_SCHEDULE)) {
            adSchedule = new ArrayList<>();

            // Prefer "adschedule", fall back to "schedule"; each may be an array or an object of ad breaks
            JSONArray scheduled = item.optJSONArray(KEY_AD_SCHEDULE);
            if (scheduled == null) {
                scheduled = item.optJSONArray(KEY_SCHEDULE);
            }

            JSONObject cheduledAdBreakAds =
                    item.optJSONObject(KEY_AD_SCHEDULE);
            if (cheduledAdBreakAds == null) {
                cheduledAdBreakAds = item.optJSONObject(KEY_SCHEDULE);
            }

            // Array entries are added first, then object entries in the order the keys iterator
            // returns them. Both forms can contribute at once, for example an "adschedule" array
            // together with a "schedule" object.
            if (scheduled != null) {
                for (int i = 0; i < scheduled.length(); i++) {
                    // A non-object entry throws here and, unlike playlist entries, aborts the
                    // whole item.
                    JSONObject currentAdBreak = scheduled.getJSONObject(i);
                    adSchedule.add(adBreakParser.parseAdBreak(currentAdBreak));
                }
            }

            if (cheduledAdBreakAds != null) {
                Iterator<?> keys = cheduledAdBreakAds.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    adSchedule.add(adBreakParser.parseAdBreak(
                            cheduledAdBreakAds.getJSONObject(key)));
                }
            }
        }

        ImaDaiSettings imaOverrideSettings = null;
        if (item.has(KEY_IMA_DAI_SETTINGS)) {
            imaOverrideSettings = imaDaiSettingsParser.parseImaDaiSettings(item.getJSONObject(KEY_IMA_DAI_SETTINGS));
        }

        Map<String, String> headers = null;
        // Each header value is read with getString; one that cannot be read aborts the item.
        if (item.has(KEY_HTTP_HEADERS)) {
            headers = new HashMap<>();
            JSONObject json = item.getJSONObject(KEY_HTTP_HEADERS);
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                headers.put(key, json.getString(key));
            }
        }

        // Null lists and settings go straight to the builder, so absent sections stay null on the
        // item.
        return new PlaylistItem.Builder().title(title).description(description).file(mediaUrl).image(previewImageUrl)
                .mediaId(mediaId).feedId(feedId).sources(mediaSources).tracks(captions).adSchedule(adSchedule)
                .httpHeaders(headers).recommendations(recommendations).imaDaiSettings(imaOverrideSettings)
                .startTime(start_time).externalMetadata(metadata).duration(duration).build();
    }


    public Object parsePlaylistItemAsObject(String json) throws JSONException {
        return parsePlaylistItem(json);
    }

    public Object parsePlaylistItemAsObject(JSONObject item) throws JSONException {
        return parsePlaylistItem(item);
    }

    /**
     * Fields are written with putOpt, so null fields are omitted. An exception part-way through is
     * logged and the partial object is returned.
     */
    public JSONObject toJson(PlaylistItem playlistItem) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(KEY_TITLE, playlistItem.getTitle());
            jsonObject.putOpt(KEY_DESCRIPTION, playlistItem.getDescription());
            jsonObject.putOpt(KEY_FILE, playlistItem.getFile());
            jsonObject.putOpt(KEY_IMAGE, playlistItem.getImage());
            jsonObject.putOpt(KEY_MEDIA_ID, playlistItem.getMediaId());
            jsonObject.putOpt(KEY_FEED_ID, playlistItem.getFeedId());
            jsonObject.putOpt(KEY_START_TIME, playlistItem.getStartTime());
            jsonObject.putOpt(KEY_DURATION, playlistItem.getDuration());
            jsonObject.putOpt(KEY_RECOMMENDATIONS, playlistItem.getRecommendations());

            List<MediaSource> sources = playlistItem.getSources();
            if (sources != null) {
                jsonObject.putOpt(KEY_SOURCES, mediaSourceParser.toJsonArray(sources));
            }

            List<Caption> captions = playlistItem.getTracks();
            if (captions != null) {
                jsonObject.putOpt(KEY_TRACKS, captionParser.toJsonArray(captions));
            }

            // Ad breaks are always written as an array under "adschedule", even if they were read
            // from an object or from "schedule".
            List<AdBreak> adBreaks = playlistItem.getAdSchedule();
            if (adBreaks != null) {
                jsonObject.putOpt(KEY_AD_SCHEDULE, adBreakParser.toJsonArray(adBreaks));
            }

            if (playlistItem.getHttpHeaders() != null) {
                jsonObject.put(KEY_HTTP_HEADERS, new JSONObject(playlistItem.getHttpHeaders()));
            }

            // Always written. It is true only when the item has a DRM callback.
            jsonObject.put(KEY_USES_WIDEVINE, playlistItem.getMediaDrmCallback() != null);

            ImaDaiSettings imaDaiSettings = playlistItem.getImaDaiSettings();
            if (imaDaiSettings != null) {
                jsonObject.putOpt(KEY_IMA_DAI_SETTINGS, imaDaiSettingsParser.toJson(imaDaiSettings));
            }

            List<ExternalMetadata> externalMetadata = playlistItem.getExternalMetadata();
            // External metadata is also left out when it is empty; the other lists are only
            // checked for null.
            if (externalMetadata != null && externalMetadata.size() > 0) {
                jsonObject.putOpt(KEY_EXTERNAL_METADATA, externalMetadataParser.toJsonArray(playlistItem.getExternalMetadata()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject toJsonObject(Object playlistItem) {
        return toJson((PlaylistItem) playlistItem);
    }

    /**
     * Keeps order and size, with one JSON object per item; null input gives null.
     */
    public JSONArray toJsonArray(List<PlaylistItem> playlist) {
        if (playlist == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (PlaylistItem playlistItem : playlist) {
            result.put(toJson(playlistItem));
        }
        return result;
    }
}
