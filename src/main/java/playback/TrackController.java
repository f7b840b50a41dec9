/*
 * Keeps the track state of one native player and reports it to the page through the event sink
 * under the provider id. applyVideoTracks rebuilds the quality levels with an automatic entry
 * first and sends them; findQualityLevel searches that same list, so it finds nothing before the
 * first apply. applyAudioTracks sends the audio tracks with the player's selected index.
 * selectTrack turns a page index into a player track index, or hands a caption choice to the
 * caption tracks.
 */
package playback;

import com.google.android.exoplayer2.Format;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.captions2.CaptionTracks;
import app.json.QualityLevelJson;
import purchase.strings.StringProvider;
import webbridge.PlayerEventSink;

/**
 * The quality levels, audio tracks and captions of a native player, told to the page and
 * selected on the player. Quality level 0 is automatic selection; level i is video track i - 1.
 */
public final class TrackController {
    public PlaybackPosition player;
    public final PlayerEventSink eventSink;
    public final String providerId;
    public final CaptionTracks captionTracks;
    private final StringProvider stringProvider;
    public boolean tracksApplied;
    private final List<QualityLevel> qualityLevels = new ArrayList<>();

    public TrackController(PlaybackPosition player, PlayerEventSink eventSink, String providerId,
                           CaptionTracks captionTracks, StringProvider stringProvider) {
        this.player = player;
        this.eventSink = eventSink;
        this.providerId = providerId;
        this.captionTracks = captionTracks;
        this.stringProvider = stringProvider;
    }

    /**
     * Type 0 selects a quality level, 1 an audio track, 2 a caption.
     */
    public void selectTrack(int type, int index) {
        switch (type) {
            case 0:
                // Level 0 or any negative index becomes -1, letting the player choose; level 3,
                // for example, selects video track 2.
                player.setTrack(0, index <= 0 ? -1 : index - 1);
                break;
            case 1:
                player.setTrack(1, index);
                break;
            // Any type other than 0 or 1, not only 2, goes to the captions.
            default:
                captionTracks.setSelectedTrack(index);
                break;
        }
    }

    private static int bitrate(Format format) {
        // Average bitrate when positive, else the peak as it stands; for example average 0 and
        // peak 2500000 gives 2500000.
        return format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
    }

    public void applyVideoTracks(List<Format> formats) {
        qualityLevels.clear();
        qualityLevels.add(new QualityLevel.Builder().trackIndex(0).label(stringProvider.getAutoQualityLabel()).build());
        for (int i = 0; i < formats.size(); i++) {
            Format format = formats.get(i);
            // A known height names the level, 720 giving "720p"; without one the bitrate in
            // kilobits is used, 2500000 giving "2500 kbps".
            String label = format.height > 0 ? format.height + "p" : (bitrate(format) / 1000) + " kbps";
            // trackIndex is shifted one past the automatic entry, while playlistPosition keeps the
            // player's own track index.
            qualityLevels.add(new QualityLevel.Builder().bitrate(bitrate(format)).height(format.height)
                    .width(format.width).trackIndex(i + 1).playlistPosition(i).label(label).build());
        }
        eventSink.qualityLevels(providerId, new QualityLevelJson().toJsonArray(qualityLevels));
    }

    public void applyAudioTracks(List<Format> formats) {
        JSONArray tracks = new JSONArray();
        // Stays 0 when the player's selection matches no listed index, such as -1, so the first
        // track is then reported as selected.
        int selected = 0;
        int current = player.getSelectedIndex(1);
        for (int i = 0; i < formats.size(); i++) {
            Format format = formats.get(i);
            JSONObject track = new JSONObject();
            try {
                track.put("name", format.label != null ? format.label : format.language);
                track.put("language", format.language);
                track.put("autoselect", (format.selectionFlags & com.google.android.exoplayer2.C.SELECTION_FLAG_AUTOSELECT) != 0);
                track.put("defaulttrack", (format.selectionFlags & com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT) != 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tracks.put(track);
            if (i == current) {
                selected = i;
            }
        }
        eventSink.audioTracks(providerId, tracks, selected);
    }

    /**
     * The level of the video track with this format's size and bitrate, or null.
     */
    public QualityLevel findQualityLevel(Format format) {
        for (QualityLevel level : qualityLevels) {
            // The first level whose width, height and bitrate all equal the format's is returned.
            if (level.getHeight() == format.height && level.getWidth() == format.width
                    && level.getBitrate() == bitrate(format)) {
                return level;
            }
        }
        return null;
    }
}
