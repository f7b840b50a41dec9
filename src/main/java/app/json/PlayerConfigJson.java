/*
 * Converts between a player configuration JSON object and a PlayerConfig, in both directions.
 * parseConfig reads each recognised top-level key into a PlayerConfig.Builder and hands nested
 * sections to the injected parsers: playlist entries to the playlist item parser, and the related,
 * sharing, UI and advertising blocks to their own parsers. Playlist keys are read before related
 * settings because the media id of the last playlist item is substituted into the related feed
 * url. toJson runs the reverse path: it writes fixed embedding values first, then the config's own
 * values, and delegates the same nested sections to the same parsers.
 */
package app.json;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.configuration.SharingConfig;
import com.jwplayer.pub.api.configuration.UiConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerConfigJson {

    /**
     * Keys that parseConfig reads and toJson writes under the same names, so a written object can
     * be read back.
     */
    public static final String KEY_IMAGE = "image";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_MUTE = "mute";
    public static final String KEY_NEXT_UP_OFFSET = "nextupoffset";
    /**
     * This is the only preload value that turns preloading off when parsed; any other string
     * counts as on.
     */
    public static final String PRELOAD_NONE = "none";
    public static final String KEY_PRELOAD = "preload";
    public static final String KEY_PLAYLIST = "playlist";
    public static final String KEY_SOURCES = "sources";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_RELATED = "related";
    public static final String KEY_STRETCHING = "stretching";
    public static final String KEY_SHARING = "sharing";
    public static final String KEY_USE_TEXTURE_VIEW = "useTextureView";
    public static final String KEY_PLAYBACK_RATES = "playbackRates";
    public static final String KEY_PLAYLIST_INDEX = "playlistIndex";
    public static final String KEY_UI_CONFIG = "uiConfig";
    public static final String KEY_THUMBNAIL_PREVIEW = "thumbnailPreview";


    /**
     * These keys are only written by toJson, with the fixed values below; parseConfig never reads
     * them.
     */
    public static final String KEY_BASE = "base";
    public static final String KEY_BACKGROUND_LOADING = "backgroundLoading";
    public static final String KEY_COOKIES = "cookies";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_MOBILE_SDK = "mobileSdk";
    public static final String KEY_SDK_PLATFORM = "sdkplatform";
    public static final String KEY_WIDTH = "width";

    /**
     * toJson writes these values on every call, whatever the PlayerConfig holds.
     */
    public static final boolean MOBILE_SDK_DEFAULT = true;
    public static final boolean BACKGROUND_LOADING_DEFAULT = true;
    public static final boolean COOKIES_DEFAULT = false;
    public static final String BASE_VALUE = ".";
    public static final String SDK_PLATFORM_VALUE = "1";
    public static final String HEIGHT_VALUE = "100%";
    public static final String WIDTH_VALUE = "100%";

    public static final String KEY_ADVERTISING = "advertising";
    public static final String KEY_ALLOW_CROSS_PROTOCOL_REDIRECTS = "allowCrossProtocolRedirectsSupport";
    public static final String KEY_AUTOSTART = "autostart";
    /**
     * The preload value written when preload is true or unset, and the fallback used when parsing.
     */
    public static final String AUTO_VALUE = "auto";
    public static final String KEY_DISPLAY_TITLE = "displaytitle";
    public static final String KEY_DISPLAY_DESCRIPTION = "displaydescription";
    public static final String KEY_FILE = "file";

    /**
     * Supplied by the constructor, one per nested section; the same instances serve both parsing
     * and serialising.
     */
    private PlaylistItemJson playlistParser;
    private RelatedConfigJson relatedParser;
    private SharingConfigJson sharingParser;
    private AdvertisingConfigJson advertisingParser;
    private PlayerConfigConverter uiConfigParser;

    public PlayerConfigJson(PlaylistItemJson playlistParser,
                            RelatedConfigJson relatedParser,
                            SharingConfigJson sharingParser,
                            AdvertisingConfigJson advertisingParser,
                            PlayerConfigConverter uiConfigParser) {
        this.playlistParser = playlistParser;
        this.relatedParser = relatedParser;
        this.sharingParser = sharingParser;
        this.advertisingParser = advertisingParser;
        this.uiConfigParser = uiConfigParser;
    }

    /**
     * Keeps only entries held as Double or Integer whose value, cast to float, lies between 0.25
     * and 4 inclusive, and keeps their input order; other entries are dropped silently, including
     * other number types such as Long. For [0.5, "2", 8, 1] the result is [0.5, 1.0].
     */
    private static List<Float> parsePlaybackRates(JSONArray playbackRates) throws JSONException {
        List<Float> playbackList = new ArrayList<>();
        for (int index = 0; index < playbackRates.length(); index++) {
            Object playbackRate = playbackRates.get(index);
            // Playback rate must be numeric and between 1/4 and 4
            if (!(playbackRate instanceof Double || playbackRate instanceof Integer) ||
                    (float) playbackRates.getDouble(index) > 4 ||
                    (float) playbackRates.getDouble(index) < 0.25) {
                continue;
            }
            playbackList.add((float) playbackRates.getDouble(index));
        }
        return playbackList;
    }

    /**
     * Read a json string and builds a PlayerConfig object.
     *
     * @return the PlayerConfig object if was able to read it, null otherwise.
     */
    public PlayerConfig parseConfig(String json) {
        // Malformed JSON text is logged and gives null, the same result as a failure inside the
        // object overload.
        try {
            return parseConfig(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any JSONException raised while reading a key, such as a wrong type for getBoolean or
     * getJSONArray, is caught at the end, so one bad value discards the whole config and null is
     * returned instead of an exception.
     */
    public PlayerConfig parseConfig(JSONObject json) throws JSONException {
        try {
            PlayerConfig.Builder playerConfigBuilder = new PlayerConfig.Builder();
            // A top-level file with a title or description is treated as a single media item, and
            // the whole object goes to the playlist item parser. Otherwise file and image are set
            // directly and are null when absent.
            if (json.has(KEY_FILE) && (json.has(KEY_TITLE) || json.has(KEY_DESCRIPTION))) {
                ArrayList<PlaylistItem> itemList = new ArrayList<>();
                itemList.add(playlistParser.parsePlaylistItem(json));
                playerConfigBuilder.playlist(itemList);
            } else {
                String media = json.optString(KEY_FILE, null);
                String image = json.optString(KEY_IMAGE, null);
                playerConfigBuilder.file(media);
                playerConfigBuilder.image(image);
            }
            // Sets player mute setting
            if (json.has(KEY_MUTE)) {
                // getBoolean accepts a boolean or the strings "true"/"false"; any other value
                // throws and ends the parse with null.
                playerConfigBuilder.mute(json.getBoolean(KEY_MUTE));
            }

            if (json.has(KEY_USE_TEXTURE_VIEW)) {
                // Unlike the other flags, optBoolean turns an unreadable value into false instead
                // of failing the parse.
                playerConfigBuilder.useTextureView(json.optBoolean(KEY_USE_TEXTURE_VIEW, false));
            }

            // Sets player autostart setting
            if (json.has(KEY_AUTOSTART)) {
                playerConfigBuilder.autostart(json.getBoolean(KEY_AUTOSTART));
            }

            // Sets the offset for the player to show the next up, as a percentage or an absolute value
            int nextUpOffset = 0;
            if (json.has(KEY_NEXT_UP_OFFSET)) {
                // A value containing "%" is read up to its first "%" as a percentage, so "75%"
                // gives 75 through nextUpOffsetPercentage, while "abc%" fails the whole parse.
                // Without "%", the value is read again with getInt and set as an absolute offset.
                String str = json.getString(KEY_NEXT_UP_OFFSET);
                if (str.contains("%")) {
                    int endIndex = str.indexOf("%");
                    String offsetStr = str.substring(0, endIndex);
                    try {
                        nextUpOffset = Integer.parseInt(offsetStr);
                    } catch (NumberFormatException e) {
                        throw new JSONException("Invalid " + KEY_NEXT_UP_OFFSET + ": " + str);
                    }
                    playerConfigBuilder.nextUpOffsetPercentage(nextUpOffset);
                } else {
                    nextUpOffset = json.getInt((KEY_NEXT_UP_OFFSET));
                    playerConfigBuilder.nextUpOffset(nextUpOffset);
                }
            }

            // Sets player repeat setting
            if (json.has(KEY_REPEAT)) {
                playerConfigBuilder.repeat(json.getBoolean(KEY_REPEAT));
            }

            // Cross-protocol redirects setting
            if (json.has(KEY_ALLOW_CROSS_PROTOCOL_REDIRECTS)) {
                playerConfigBuilder.allowCrossProtocolRedirects(json.getBoolean(KEY_ALLOW_CROSS_PROTOCOL_REDIRECTS));
            }

            // Check for displaytitle setting
            if (json.has(KEY_DISPLAY_TITLE)) {
                playerConfigBuilder.displayTitle(json.getBoolean(KEY_DISPLAY_TITLE));
            }

            // Check for displaydescription setting
            if (json.has(KEY_DISPLAY_DESCRIPTION)) {
                playerConfigBuilder.displayDescription(json.getBoolean(KEY_DISPLAY_DESCRIPTION));
            }

            // Check for stretching setting
            if (json.has(KEY_STRETCHING)) {
                playerConfigBuilder.stretching(json.optString(KEY_STRETCHING, null));
            }

            // Check for thumbnail preview setting
            if (json.has(KEY_THUMBNAIL_PREVIEW)) {
                int defaultThumbnailPreviewHeight = 103;
                // The 103 fallback applies only when the key exists with a non-numeric value; if
                // the key is absent the builder is not touched.
                playerConfigBuilder.thumbnailPreview(json.optInt(KEY_THUMBNAIL_PREVIEW, defaultThumbnailPreviewHeight));
            }

            // Read preload configuration
            if (json.has(KEY_PRELOAD)) {
                // Preload is on for every value except "none", so "auto" and "metadata" both give
                // true.
                playerConfigBuilder.preload(!json.optString(KEY_PRELOAD, AUTO_VALUE).equals(PRELOAD_NONE));
            }

            // Must be parsed before "related", which uses the id taken from the last playlist item
            String playlistId = null;
            //Check for the playlist
            if (json.has(KEY_PLAYLIST)) {
                // A string is taken as a playlist url. Any other value must be an array, or
                // getJSONArray throws and the parse returns null.
                if (!(json.get(KEY_PLAYLIST) instanceof String)) {
                    // Playlist object contained within the json configuration.
                    JSONArray items = json.getJSONArray((KEY_PLAYLIST));
                    List<PlaylistItem> playlist = playlistParser.parsePlaylist(items);
                    if (!playlist.isEmpty()) {
                        // Only items that the parser kept are counted, and an empty list leaves
                        // the id null.
                        playlistId = playlist.get(playlist.size() - 1).getMediaId();
                    }
                    playerConfigBuilder.playlist(playlist);
                } else {
                    // Playlist is referenced by url
                    String playlistUrl = json.getString(KEY_PLAYLIST);
                    playerConfigBuilder.playlistUrl(playlistUrl);
                }
            }

            // Wrap top-level sources into a single-item playlist if no playlist exists
            if (json.has(KEY_SOURCES) && !json.has(KEY_PLAYLIST)) {
                // This branch rewrites the caller's JSONObject: sources moves into a one-element
                // playlist array. A second parse of the same object therefore takes the playlist
                // branch above. The id passed to related stays null on this path.
                JSONObject mediaObject = new JSONObject();
                mediaObject.put(KEY_SOURCES, json.getJSONArray(KEY_SOURCES));
                JSONArray array = new JSONArray();
                array.put(mediaObject);
                json.put(KEY_PLAYLIST, array);
                json.remove(KEY_SOURCES);
                List<PlaylistItem> convertedPlaylist = playlistParser.parsePlaylist(json.getJSONArray(KEY_PLAYLIST));
                playerConfigBuilder.playlist(convertedPlaylist);
            }

            //Check for the index
            if (json.has(KEY_PLAYLIST_INDEX)) {
                // The index is passed through without being checked against the playlist length.
                playerConfigBuilder.playlistIndex(json.getInt(KEY_PLAYLIST_INDEX));
            }

            //Check for related video settings
            if (json.has(KEY_RELATED)) {
                JSONObject relatedJson = json.getJSONObject(KEY_RELATED);
                // With a url playlist, the sources path or an empty playlist, the id is null and
                // the related url keeps its placeholder.
                RelatedConfig relatedConfig = relatedParser.parseRelated(relatedJson, playlistId);
                playerConfigBuilder.relatedConfig(relatedConfig);
            }

            // Check for sharing settings
            if (json.has(KEY_SHARING)) {
                // Sharing, like related and UI, is read with getJSONObject, so a non-object value
                // fails the whole parse.
                SharingConfig sharingConfig = sharingParser.parseSharing(json.getJSONObject(KEY_SHARING));
                playerConfigBuilder.sharingConfig(sharingConfig);
            }

            // Check for ui configuration
            if (json.has(KEY_UI_CONFIG)) {
                UiConfig uiConfig = uiConfigParser
                        .parseConfigObject(json.getJSONObject(KEY_UI_CONFIG));
                playerConfigBuilder.uiConfig(uiConfig);
            }

            // Get the config for ads
            JSONObject advertisingJson = json.optJSONObject(KEY_ADVERTISING);
            if (advertisingJson != null) {
                AdvertisingConfig adConfig = advertisingParser.parseAdvertisingConfig(advertisingJson);
                playerConfigBuilder.advertisingConfig(adConfig);
            }

            // Get the config for playback rates
            List<Float> playbackRate = null;
            if (json.has(KEY_PLAYBACK_RATES)) {
                // The key must hold an array. If every rate is filtered out, an empty array is
                // still passed on below.
                playbackRate = parsePlaybackRates(json.getJSONArray(KEY_PLAYBACK_RATES));
            }

            // Pass in list of floats as an array of doubles
            if (playbackRate != null) {
                // Copies the filtered floats into the double[] the builder takes; for example
                // [0.5f, 2.0f] becomes {0.5, 2.0}.
                double[] playbackRateDoubles = new double[playbackRate.size()];
                for (int i = 0; i < playbackRate.size(); i++) {
                    playbackRateDoubles[i] = playbackRate.get(i);
                }
                playerConfigBuilder.playbackRates(playbackRateDoubles);
            }

            return playerConfigBuilder.build();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Untyped wrappers that give the same result, including null on failure.
     */
    public Object parseConfigAsObject(String json) throws JSONException {
        return parseConfig(json);
    }

    public Object parseConfigAsObject(JSONObject json) throws JSONException {
        return parseConfig(json);
    }

    /**
     * Fields are written with putOpt, which skips null values, so unset optional fields produce no
     * key. A JSONException part-way through is logged and the partly filled object is still
     * returned.
     */
    public JSONObject toJson(PlayerConfig playerConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            // These seven keys are always written with constant values, before any config field.
            jsonObject.put(KEY_MOBILE_SDK, MOBILE_SDK_DEFAULT);
            jsonObject.put(KEY_BACKGROUND_LOADING, BACKGROUND_LOADING_DEFAULT);
            jsonObject.put(KEY_BASE, BASE_VALUE);
            jsonObject.put(KEY_SDK_PLATFORM, SDK_PLATFORM_VALUE);
            jsonObject.put(KEY_HEIGHT, HEIGHT_VALUE);
            jsonObject.put(KEY_WIDTH, WIDTH_VALUE);
            jsonObject.put(KEY_COOKIES, COOKIES_DEFAULT);

            jsonObject.putOpt(KEY_MUTE, playerConfig.getMute());
            jsonObject.putOpt(KEY_AUTOSTART, playerConfig.getAutostart());
            // A percentage takes precedence: 75 is written as the string "75%", which parseConfig
            // reads back as a percentage. Otherwise the absolute offset is written.
            Integer nextUpPercent = playerConfig.getNextUpOffsetPercentage();
            if (nextUpPercent == null) {
                jsonObject.putOpt(KEY_NEXT_UP_OFFSET, playerConfig.getNextUpOffset());
            } else {
                jsonObject.putOpt(KEY_NEXT_UP_OFFSET, String.valueOf(nextUpPercent).concat("%"));
            }
            jsonObject.putOpt(KEY_REPEAT, playerConfig.getRepeat());
            jsonObject.putOpt(KEY_DISPLAY_TITLE, playerConfig.getDisplayTitle());
            jsonObject.putOpt(KEY_DISPLAY_DESCRIPTION, playerConfig.getDisplayDescription());
            jsonObject.putOpt(KEY_STRETCHING, playerConfig.getStretching());
            jsonObject.putOpt(KEY_THUMBNAIL_PREVIEW, playerConfig.getThumbnailPreview());

            Boolean preload = playerConfig.getPreload();
            // An unset preload is written as "auto", so parsing the result back always sets
            // preload explicitly; false becomes "none".
            if (preload == null || preload) {
                jsonObject.put(KEY_PRELOAD, AUTO_VALUE);
            } else {
                jsonObject.put(KEY_PRELOAD, PRELOAD_NONE);
            }

            // The playlist string overrides the playlist object, so only one
            // or the other should be set.
            JSONArray playlistArray = playlistParser.toJsonArray(playerConfig.getPlaylist());
            jsonObject.putOpt(KEY_PLAYLIST, playlistArray);
            // parseConfig treats a string under this key as a url, so the url form survives a
            // round trip.
            String playlistUrl = playerConfig.getPlaylistUrl();
            if (playlistUrl != null) {
                jsonObject.putOpt(KEY_PLAYLIST, playlistUrl);
            }
            jsonObject.putOpt(KEY_PLAYLIST_INDEX, playerConfig.getPlaylistIndex());
            jsonObject.put(KEY_USE_TEXTURE_VIEW, playerConfig.getUseTextureView());

            // Rates are written only when set, with each double as one array entry, in order.
            if (playerConfig.getPlaybackRates() != null) {
                JSONArray playbackRateArray = new JSONArray();
                for (double rate : playerConfig.getPlaybackRates()) {
                    playbackRateArray.put(rate);
                }
                jsonObject.putOpt(KEY_PLAYBACK_RATES, playbackRateArray);
            }
            RelatedConfig relatedConfig = playerConfig.getRelatedConfig();
            if (relatedConfig != null) {
                JSONObject relatedJson = relatedParser.toJson(relatedConfig);
                // Related, sharing and UI sections are written only when their serialised form has
                // at least one key, so an all-empty section is dropped.
                if (relatedJson.length() > 0) {
                    jsonObject.putOpt(KEY_RELATED, relatedJson);
                }
            }

            SharingConfig sharingConfig = playerConfig.getSharingConfig();
            if (sharingConfig != null) {
                JSONObject sharingJson = sharingParser.toJson(sharingConfig);
                if (sharingJson.length() > 0) {
                    jsonObject.putOpt(KEY_SHARING, sharingJson);
                }
            }

            UiConfig uiConfig = playerConfig.getUiConfig();
            if (uiConfig != null) {
                JSONObject uiConfigJson = uiConfigParser.serializeConfig(uiConfig);
                if (uiConfigJson.length() > 0) {
                    jsonObject.putOpt(KEY_UI_CONFIG, uiConfigJson);
                }
            }

            AdvertisingConfig adConfig = playerConfig.getAdvertisingConfig();
            // A null advertising config yields null, which putOpt skips.
            JSONObject adsConfigJson = adConfig != null ? advertisingParser.toJson(adConfig) : null;
            jsonObject.putOpt(KEY_ADVERTISING, adsConfigJson);
            jsonObject.putOpt(KEY_ALLOW_CROSS_PROTOCOL_REDIRECTS, playerConfig.getAllowCrossProtocolRedirects());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Casts without a check, so an argument that is not a PlayerConfig throws ClassCastException.
     */
    public JSONObject toJsonObject(Object playerConfig) {
        return toJson((PlayerConfig) playerConfig);
    }
}
