/*
 * Carries ad-schedule data from a PlayerApi to listeners. The constructor may parse an AdSchedule
 * out of the meta JSON object through the given AdScheduleParser. It stores that schedule next to
 * the ad's text, media, size, tag and URL values, and getters expose them. Only the parsed
 * schedule is kept from meta; the JSON object itself is not stored. Every field is final, so an
 * instance does not change after construction.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.json.AdScheduleParser;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import media.MediaConfig;
import media.MediaItem2;

public class AdScheduleEvent extends PlayerEvent {

    /**
     * Key whose presence in meta triggers parsing; without it the schedule stays null even when a
     * parser is supplied.
     */
    public static final String ADSCHEDULE_KEY = "adschedule";
    /**
     * Null when meta is null, when meta lacks ADSCHEDULE_KEY, or when parsing throws a
     * JSONException.
     */
    private final AdSchedule adSchedule;
    private final int index;
    private final String title;
    private final String description;
    private final MediaConfig source;
    private final MediaItem2 mediaType;
    private final String url;
    private final int width;
    private final int height;
    private final String tag;
    private final String label;
    private final int duration;
    private final String vastUrl;
    private final String adTag;

    /**
     * Every value except meta is stored as passed, and parser is consulted only when meta holds
     * the schedule key.
     */
    public AdScheduleEvent(@NonNull PlayerApi player,
                           int index,
                           @Nullable JSONObject meta,
                           @Nullable String title,
                           @Nullable String description,
                           @NonNull MediaConfig source,
                           @NonNull MediaItem2 mediaType,
                           @Nullable String adsUrl,
                           int width,
                           int height,
                           @Nullable String tag,
                           @Nullable String label,
                           int duration,
                           @Nullable  String vastUrl,
                           @Nullable String adTag,
                           @Nullable AdScheduleParser parser) {
        super(player);
        AdSchedule adSchedule1 = null;
        // Parsing runs only when meta carries ADSCHEDULE_KEY, and the parser receives the whole
        // meta object, not just the value under that key.
        if (meta != null && meta.has(ADSCHEDULE_KEY)) {
            try {
                // The parser's result is cast to the nested AdSchedule type before it is kept.
                adSchedule1 =
                        (AdSchedule) parser.parseJson(meta);
            } catch (JSONException e) {
                // A parse failure is printed and swallowed, leaving adSchedule1 null so
                // construction still completes.
                e.printStackTrace();
            }
        }

        // The value is assigned once from the local, so the final field is set on every path,
        // including a failed parse.
        adSchedule = adSchedule1;
        this.index = index;
        this.title = title;
        this.description = description;
        this.source = source;
        this.mediaType = mediaType;
        // The adsUrl parameter is stored as url and is what getUrl returns.
        this.url = adsUrl;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.label = label;
        this.duration = duration;
        this.vastUrl = vastUrl;
        this.adTag = adTag;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    /**
     * Returns null unless meta held ADSCHEDULE_KEY and parsing succeeded.
     */
    @Nullable
    public AdSchedule getAdSchedule() {
        return adSchedule;
    }

    @NonNull
    public MediaConfig getSource() {
        return source;
    }

    @Nullable
    public String getVastUrl() {
        return vastUrl;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @NonNull
    public MediaItem2 getMediaType() {
        return mediaType;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    @Nullable
    public String getAdTag() {
        return adTag;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The schedule that the parser reads from the meta object.
     */
    public static class AdSchedule extends AdScheduleItem {

        /**
         * Adds no state of its own; all four values are kept and exposed by AdScheduleItem.
         */
        public AdSchedule(int offset, String description, ArrayList<String> tags, String url) {
            super(offset, description, tags, url);
        }
    }
}
