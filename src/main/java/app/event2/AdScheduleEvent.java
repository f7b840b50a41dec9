package app.event2;

import com.jwplayer.pub.api.a_2;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.json.AdScheduleParser;
import k0.o0_2;
import k0.q0_2;
import media.MediaConfig;
import media.MediaItem2;

/**
 * Carries ad details; the parsed schedule is set only when the meta object holds an "adschedule"
 * key.
 */
public class AdScheduleEvent extends PlayerEvent {

    public static final String ADSCHEDULE_KEY = "adschedule";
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
     * The constructor argument adsUrl is stored as url and returned by getUrl().
     */
    public AdScheduleEvent(@o0_2 a_2 player,
                           int index,
                           @q0_2 JSONObject meta,
                           @q0_2 String title,
                           @q0_2 String description,
                           @o0_2 MediaConfig source,
                           @o0_2 MediaItem2 mediaType,
                           @q0_2 String adsUrl,
                           int width,
                           int height,
                           @q0_2 String tag,
                           @q0_2 String label,
                           int duration,
                           @q0_2  String vastUrl,
                           @q0_2 String adTag,
                           @q0_2 AdScheduleParser parser) {
        super(player);
        // The local lets the try/catch leave a single assignment to the final field.
        AdSchedule adSchedule1 = null;
        // With null meta, or meta lacking the key, the parser is never used and the schedule stays
        // null.
        if (meta != null && meta.has(ADSCHEDULE_KEY)) {
            try {
                // Only JSONException is caught. Any other failure from parseJson or from this cast
                // propagates out of the constructor.
                adSchedule1 =
                        (AdSchedule) parser.parseJson(meta);
            } catch (JSONException e) {
                // After a parse error the stack trace is printed and the schedule stays null.
                e.printStackTrace();
            }
        }

        adSchedule = adSchedule1;
        this.index = index;
        this.title = title;
        this.description = description;
        this.source = source;
        this.mediaType = mediaType;
        this.url = adsUrl;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.label = label;
        this.duration = duration;
        this.vastUrl = vastUrl;
        this.adTag = adTag;
    }

    @q0_2
    public String getTag() {
        return tag;
    }

    @q0_2
    public String getLabel() {
        return label;
    }

    /**
     * Null whenever the schedule was not present or could not be parsed.
     */
    @q0_2
    public AdSchedule getAdSchedule() {
        return adSchedule;
    }

    @o0_2
    public MediaConfig getSource() {
        return source;
    }

    @q0_2
    public String getVastUrl() {
        return vastUrl;
    }

    @q0_2
    public String getTitle() {
        return title;
    }

    @q0_2
    public String getUrl() {
        return url;
    }

    @o0_2
    public MediaItem2 getMediaType() {
        return mediaType;
    }

    public int getIndex() {
        return index;
    }

    @q0_2
    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    @q0_2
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
     * A non-static inner class, so each instance needs an enclosing AdScheduleEvent to be created.
     */
    public class AdSchedule extends AdScheduleItem {

        public AdSchedule(int offset, String description, ArrayList<String> tags, String url) {
            super(offset, description, tags, url);
        }
    }
}
