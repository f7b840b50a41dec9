package cast;

import app.captions.kind.TrackType;
import app.json.CaptionSerializer;

import com.google.android.gms.cast.MediaTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the player's captions into the text tracks of the media sent to a cast device, and a
 * device's track back into the player's caption: each track carries its caption as custom data.
 */
public final class CaptionTrackMapper {
    private final CaptionSerializer serializer;

    public CaptionTrackMapper(CaptionSerializer serializer) {
        this.serializer = serializer;
    }

    /** The text tracks of the item's captions. */
    public List<MediaTrack> getMediaTracks(PlaylistItem item) {
        return toMediaTracks(item.getTracks());
    }

    /** A text track for each caption of the captions kind, numbered from 1. */
    public List<MediaTrack> toMediaTracks(List<Caption> captions) {
        List<MediaTrack> tracks = new ArrayList<>();
        if (captions == null) {
            return tracks;
        }
        for (Caption caption : captions) {
            if (caption.getKind() == TrackType.CAPTIONS) {
                tracks.add(new MediaTrack.Builder(tracks.size() + 1, MediaTrack.TYPE_TEXT)
                        .setContentId(caption.getFile())
                        .setName(caption.getLabel())
                        .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                        .setCustomData(serializer.toJson(caption))
                        .build());
            }
        }
        return tracks;
    }

    /** The caption among these that the track carries, or null for a track that carries none of them. */
    public Caption getCaption(List<Caption> captions, MediaTrack track) {
        JSONObject carried = track.getCustomData();
        if (carried == null) {
            return null;
        }
        try {
            int index = captions.indexOf(serializer.parseCaption(carried));
            return index >= 0 ? captions.get(index) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
