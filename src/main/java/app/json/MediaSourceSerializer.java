/*
 * Converts media sources between JSON and MediaSource objects, singly or as arrays. Parsing
 * requires a file. The source type comes from an explicit type name, or from the file URL when no
 * usable name is given, both resolved through MediaTypeResolver, and any HTTP headers are copied
 * into a map. toJson writes the type back as a lower-case name via typeToString. A malformed
 * element makes parseMediaSources throw rather than being skipped, and parseObject and
 * toJsonObject forward untyped calls.
 */
package app.json;

import com.jwplayer.pub.api.media.playlists.MediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.SourceType;

import mediatypes.MediaTypeResolver;

public class MediaSourceSerializer {

    public static final String fileKey = "file";
    public static final String labelKey = "label";
    public static final String defaultKey = "default";
    public static final String typeKey = "type";
    public static final String httpHeadersKey = "httpheaders";

    @Nullable
    public String typeToString(SourceType type) {
        if (type != null) {
            return type.toString().toLowerCase(Locale.US);
        }
        return null;
    }

    public List<MediaSource> parseMediaSources(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        return parseMediaSources(new JSONArray(jsonString));
    }

    public List<MediaSource> parseMediaSources(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<MediaSource> mediaSources = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); ++i ) {
            JSONObject mediaSourceObject = jsonArray.getJSONObject(i);
            mediaSources.add(parseMediaSource(mediaSourceObject));
        }

        return mediaSources;
    }

    public MediaSource parseMediaSource(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return parseMediaSource(jsonObject);
    }

    public MediaSource parseMediaSource(JSONObject mediaSourceObject) throws JSONException {
        // file is required: getString throws JSONException when it is missing, and the value also
        // feeds the URL-based type lookup below.
        String file = mediaSourceObject.getString(fileKey);
        String label = mediaSourceObject.optString(labelKey, null);
        boolean isDefault = mediaSourceObject.optBoolean(defaultKey, false);
        SourceType type;
        if (mediaSourceObject.has(typeKey)) {
            // The name is upper-cased before lookup. When fromName returns null, as for a name it
            // does not recognise, the type is guessed from the file URL, the same as when no type
            // is given.
            type = MediaTypeResolver.fromName(mediaSourceObject.getString(typeKey).toUpperCase(Locale.US));
            if (type == null) {
                type = MediaTypeResolver.fromUrl(file);
            }
        } else {
            type = MediaTypeResolver.fromUrl(file);
        }
        Map<String, String> httpHeaders = null;

        if (mediaSourceObject.has(httpHeadersKey)) {
            httpHeaders = new HashMap<>();
            JSONObject headersObject = mediaSourceObject.getJSONObject(httpHeadersKey);
            // Header values are read with getString, which turns non-string values into text.
            Iterator<String> keysIterator = headersObject.keys();
            while(keysIterator.hasNext()) {
                String key = keysIterator.next();
                httpHeaders.put(key, headersObject.getString(key));
            }
        }
        return (new MediaSource.Builder()).file(file).label(label).isDefault(isDefault).type(type).httpHeaders(httpHeaders).build();
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseMediaSource(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseMediaSource(jsonObject);
    }

    public JSONObject toJson(MediaSource mediaSource) {
        JSONObject mediaSourceObject = new JSONObject();
        try {
            mediaSourceObject.putOpt(fileKey, mediaSource.getFile());
            mediaSourceObject.putOpt(labelKey, mediaSource.getLabel());
            // default is always written with put, while file, label and type use putOpt and are
            // dropped when null.
            mediaSourceObject.put(defaultKey, mediaSource.isDefault());
            mediaSourceObject.putOpt(typeKey, typeToString(mediaSource.getType()));
            if(mediaSource.getHttpHeaders() != null) {
                // The header map is copied into a nested JSON object, the same shape the parser
                // reads back.
                mediaSourceObject.put(httpHeadersKey, new JSONObject(mediaSource.getHttpHeaders()));
            } else {
                // Putting null removes the key, so a source without headers has no "httpheaders"
                // entry in the output.
                mediaSourceObject.put(httpHeadersKey, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mediaSourceObject;
    }

    public JSONObject toJsonObject(Object object) {
        return toJson((MediaSource) object);
    }

    public JSONArray toJsonArray(List<MediaSource> mediaSourceList) {
        if (mediaSourceList == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for(MediaSource mediaSource : mediaSourceList) {
            jsonArray.put(toJson(mediaSource));
        }
        return jsonArray;
    }

}
