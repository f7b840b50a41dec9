/*
 * Converts player metadata, made of video and audio stream properties plus a list of ID3 frames,
 * between JSON and a Metadata object. The JSON has three required sections: "video", "audio" and
 * "id3". Each ID3 frame is an object whose "type" is one of four tag strings, and binary payloads
 * are carried as Base64 text. Parsing maps the tag to a local integer code and builds the matching
 * frame class, while toJson does the reverse by testing each frame's class. parseObject and
 * toJsonObject forward untyped calls.
 */
package app.json;

import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.pub.api.media.meta.Metadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataSerializer {

    /**
     * These four tags are the values of the "type" key in each ID3 frame object, shared by the
     * parser and the writer so the two stay in step.
     */
    public static final String byteArrayType = "BYTE_ARRAY";
    public static final String tifType = "TIF";
    public static final String privType = "PRIV";
    public static final String geobType = "GEOB";

    public static final String videoKey = "video";
    public static final String bitrateKey = "bitrate";
    public static final String mimeTypeKey = "mimeType";
    public static final String idKey = "id";
    public static final String frameRateKey = "frameRate";
    public static final String droppedFramesKey = "droppedFrames";
    public static final String widthKey = "width";
    public static final String heightKey = "height";
    public static final String audioKey = "audio";
    public static final String channelsKey = "channels";
    public static final String samplingRateKey = "samplingRate";
    public static final String languageKey = "language";
    public static final String id3Key = "id3";
    public static final String typeKey = "type";
    /**
     * frameIdKey and frameMimeTypeKey are spelled the same as idKey and mimeTypeKey but are used
     * inside ID3 frame objects, not in the video and audio sections.
     */
    public static final String frameIdKey = "id";
    public static final String descriptionKey = "description";
    public static final String valueKey = "value";
    public static final String ownerKey = "owner";
    public static final String privateDataKey = "privateData";
    public static final String frameMimeTypeKey = "mimeType";
    public static final String filenameKey = "filename";
    public static final String dataKey = "data";

    public Metadata parseMetadata(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return  parseMetadata(jsonObject);
    }

    public Metadata parseMetadata(JSONObject metadataJson) throws JSONException {
        Metadata.Builder builder = new Metadata.Builder();
        // Any JSONException in this block, such as a missing section or frame field, is caught
        // below and makes this overload return null rather than throw. Only the string overload
        // can throw, through its JSONObject constructor.
        try {
            // The video section is required. Within it, missing numbers default to -1, and missing
            // strings to the empty string that optString gives without a default.
            JSONObject videoObject = metadataJson.getJSONObject(videoKey);
            ((((((builder.videoBitrate(videoObject.optInt(bitrateKey, -1))).videoMimeType(videoObject.optString(mimeTypeKey)))
                    .frameRate((float) videoObject.optDouble(frameRateKey, -1))).droppedFrames(videoObject.optInt(droppedFramesKey, -1)))
                    .videoId(videoObject.optString(idKey))).width(videoObject.optInt(widthKey, -1)))
                    .height(videoObject.optInt(heightKey, -1));

            // The audio section follows the same rules: it is a required object, with -1 for
            // missing numbers and an empty string for missing text.
            JSONObject audioObject = metadataJson.getJSONObject(audioKey);
            (((((builder.channels(audioObject.optInt(channelsKey, -1)))
                    .audioBitrate(audioObject.optInt(bitrateKey, -1)))
                    .samplingRate(audioObject.optInt(samplingRateKey, -1)))
                    .audioMimeType(audioObject.optString(mimeTypeKey)))
                    .audioId(audioObject.optString(idKey)))
                    .audioLanguage(audioObject.optString(languageKey));

            // Local codes for the four frame tags, so the second switch can select on an int; -1
            // marks an unknown tag.
            final int typeTif = 0;
            final int typePriv = 1;
            final int typeGeob = 2;
            final int typeByteArray = 3;

            List<Id3Frame> frames = new ArrayList<>();
            JSONArray id3Array = metadataJson.getJSONArray(id3Key);
            for(int i = 0; i < id3Array.length(); ++i) {
                JSONObject id3Object = id3Array.getJSONObject(i);
                String frameType = id3Object.getString(typeKey);

                int type = -1;
                // Matching is exact and case-sensitive, so a tag such as "tif" is not recognised.
                // It falls to the default case below, which logs and skips that frame without
                // failing the parse.
                switch(frameType) {
                    case tifType:
                        type = typeTif;
                        break;
                    case privType:
                        type = typePriv;
                        break;
                    case geobType:
                        type = typeGeob;
                        break;
                    case byteArrayType:
                        type = typeByteArray;
                        break;
                }

                String id;
                switch(type) {
                    case typeTif:
                        // Each frame kind requires all of its fields. A missing one throws, and
                        // through the catch below it discards the whole metadata object, not just
                        // this frame.
                        String description = id3Object.getString(descriptionKey);
                        String value = id3Object.getString(valueKey);
                        id = id3Object.getString(frameIdKey);

                        TextInformationFrame tiFrame = new TextInformationFrame(id, description, value);
                        frames.add(tiFrame);
                        break;
                    case typePriv:
                        String ownerId = id3Object.getString(ownerKey);
                        // Payloads are decoded with Base64.DEFAULT. Malformed Base64 makes decode
                        // throw IllegalArgumentException, which the JSONException handler below
                        // does not catch.
                        byte[] privateData = Base64.decode(id3Object.getString(privateDataKey), Base64.DEFAULT);

                        PrivFrame privFrame = new PrivFrame(ownerId, privateData);
                        frames.add(privFrame);
                        break;
                    case typeGeob:
                        String mimeType = id3Object.getString(frameMimeTypeKey);
                        String filename = id3Object.getString(filenameKey);
                        // description reuses the variable declared in the tif case, since all
                        // cases of a switch share one scope; it is assigned here before use.
                        description = id3Object.getString(descriptionKey);
                        byte[] data = Base64.decode(id3Object.getString(dataKey), Base64.DEFAULT);

                        GeobFrame geobFrame = new GeobFrame(mimeType, filename, description, data);
                        frames.add(geobFrame);
                        break;
                    case typeByteArray:
                        id = id3Object.getString(frameIdKey);
                        byte[] byteData = Base64.decode(id3Object.getString(dataKey), Base64.DEFAULT);

                        BinaryFrame binaryFrame = new BinaryFrame(id, byteData);
                        frames.add(binaryFrame);
                        break;
                    default:
                        Log.e("Metadata", "Unsupported metadata type: " + frameType);
                        break;
                }
            }

            // The list is set even when empty, so a parsed Metadata always carries a non-null
            // frame list.
            builder.id3Frames(frames);
        } catch (JSONException e) {
            e.printStackTrace();
            // Values already set on the builder are discarded; the caller gets null for any JSON
            // error.
            return null;
        }
        return builder.build();
    }

    public Object parseObject(String jsonString) throws JSONException {
        return parseMetadata(jsonString);
    }

    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseMetadata(jsonObject);
    }

    public JSONObject toJson(Metadata metadata) {
        JSONObject metadataJson = new JSONObject();
        try {
            JSONObject videoObject = new JSONObject();
            // Fields are written with put, so -1 defaults are written out as -1. A null string
            // field removes its key, which the parser then reads back as an empty string.
            videoObject.put(bitrateKey, metadata.videoBitrate);
            videoObject.put(mimeTypeKey, metadata.videoMimeType);
            videoObject.put(idKey, metadata.videoId);
            videoObject.put(frameRateKey, metadata.frameRate);
            videoObject.put(droppedFramesKey, metadata.droppedFrames);
            videoObject.put(widthKey, metadata.width);
            videoObject.put(heightKey, metadata.height);
            metadataJson.put(videoKey, videoObject);

            JSONObject audioObject = new JSONObject();
            audioObject.put(bitrateKey, metadata.audioBitrate);
            audioObject.put(mimeTypeKey, metadata.audioMimeType);
            audioObject.put(idKey, metadata.audioId);
            audioObject.put(channelsKey, metadata.channels);
            audioObject.put(samplingRateKey, metadata.samplingRate);
            audioObject.put(languageKey, metadata.audioLanguage);
            metadataJson.put(audioKey, audioObject);

            JSONArray id3Array = new JSONArray();
            // Each frame is matched by class, one branch per tag. A frame of any other class is
            // logged and left out, so the output array can be shorter than id3Frames.
            for (Id3Frame frame : metadata.id3Frames) {
                JSONObject id3Object = null;
                if (frame instanceof TextInformationFrame) {
                    id3Object = new JSONObject();
                    TextInformationFrame castFrame = (TextInformationFrame) frame;
                    id3Object.put(typeKey, tifType);
                    id3Object.put(frameIdKey, castFrame.id);
                    id3Object.put(descriptionKey, castFrame.description);
                    id3Object.put(valueKey, castFrame.value);
                } else if (frame instanceof PrivFrame) {
                    id3Object = new JSONObject();
                    PrivFrame castFrame = (PrivFrame) frame;
                    id3Object.put(typeKey, privType);
                    id3Object.put(ownerKey, castFrame.owner);
                    // Base64.DEFAULT breaks long output into lines, and decoding with DEFAULT on
                    // parse ignores those line breaks, so the bytes round-trip.
                    id3Object.put(privateDataKey, Base64.encodeToString(castFrame.privateData, Base64.DEFAULT));
                } else if (frame instanceof GeobFrame) {
                    id3Object = new JSONObject();
                    GeobFrame castFrame = (GeobFrame) frame;
                    id3Object.put(typeKey, geobType);
                    id3Object.put(frameMimeTypeKey, castFrame.mimeType);
                    id3Object.put(filenameKey, castFrame.filename);
                    id3Object.put(descriptionKey, castFrame.description);
                    id3Object.put(dataKey, Base64.encodeToString(castFrame.data, Base64.DEFAULT));
                } else if (frame instanceof BinaryFrame) {
                    id3Object = new JSONObject();
                    BinaryFrame castFrame = (BinaryFrame) frame;
                    id3Object.put(typeKey, byteArrayType);
                    id3Object.put(frameIdKey, castFrame.id);
                    id3Object.put(dataKey, Base64.encodeToString(castFrame.data, Base64.DEFAULT));
                } else {
                    Log.e("Metadata", "Unsupported id3Frame type: " + frame.getClass());
                }

                if (id3Object != null) {
                    id3Array.put(id3Object);
                }
            }
            metadataJson.put(id3Key, id3Array);

        } catch (JSONException e) {
            // A JSON error here is logged and the partly filled object is returned, whereas
            // parseMetadata returns null on error.
            e.printStackTrace();
        }
        return metadataJson;
    }

    public JSONObject toJsonObject(Object object) {
        // The cast throws ClassCastException for anything that is not a Metadata.
        return toJson((Metadata) object);
    }

}
