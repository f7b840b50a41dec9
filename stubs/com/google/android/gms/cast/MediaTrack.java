// Stand-in for play-services-cast's MediaTrack (not served on Maven Central): a track of a media
// item, such as a text track with its file, name and kind.
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Knows only text tracks and two subtypes; the Cast SDK's MediaTrack also has audio and video
 * tracks and further subtypes.
 */
public final class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;
    public static final int SUBTYPE_CAPTIONS = 2;
    private final long id;
    private final int type;
    private final String contentId;
    private final String name;
    private final int subtype;
    private final JSONObject customData;

    private MediaTrack(Builder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.contentId = builder.contentId;
        this.name = builder.name;
        this.subtype = builder.subtype;
        this.customData = builder.customData;
    }

    public long getId() {
        return id;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trackId", id);
            json.put("type", type == TYPE_TEXT ? "TEXT" : "UNKNOWN");
            json.putOpt("trackContentId", contentId);
            json.putOpt("name", name);
            // A subtype never set (0) is written as SUBTITLES here, as is any value but captions.
            json.put("subtype", subtype == SUBTYPE_CAPTIONS ? "CAPTIONS" : "SUBTITLES");
            json.putOpt("customData", customData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static class Builder {
        private final long id;
        private final int type;
        private String contentId;
        private String name;
        private int subtype;
        private JSONObject customData;

        public Builder(long id, int type) {
            this.id = id;
            this.type = type;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSubtype(int subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaTrack build() {
            return new MediaTrack(this);
        }
    }
}
