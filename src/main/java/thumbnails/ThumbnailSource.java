/*
 * Maps a playback position to a preview image. Each playlist item resets the cues and the image
 * cache and requests its thumbnail tracks through one Volley queue. load then finds the cue that
 * covers a position and fetches that cue's image on demand.
 */
package thumbnails;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jwplayer.pub.api.media.captions.Caption;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.captions.WebVttChapterParser;
import app.captions.kind.TrackType;
import app.event2.PlaylistItemEvent;
import app.listeners.PlaylistListeners;
import app.player.events.PlaylistEventDispatcher;
import events.PlaylistEvent;
import timeline.Cue2;

/**
 * The preview images of the current item: its thumbnails track (WebVTT, each cue's text an image
 * URL) is loaded with each playlist item, and each image is fetched the first time it is asked
 * for.
 */
public final class ThumbnailSource implements PlaylistListeners.PlaylistShareListener {
    private final RequestQueue requestQueue;
    private final WebVttChapterParser parser = new WebVttChapterParser();
    private List<Cue2> cues = new ArrayList<>();
    /**
     * Keyed by image URL; a null value means a request is in flight.
     */
    private final Map<String, Bitmap> images = new HashMap<>();

    public ThumbnailSource(Context context, PlaylistEventDispatcher playlistEvents) {
        this.requestQueue = Volley.newRequestQueue(context);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // Track requests carry this object as their tag, so a track still loading for the previous
        // item is cancelled before it could replace the new cues.
        requestQueue.cancelAll(this);
        cues = new ArrayList<>();
        images.clear();
        List<Caption> tracks = event.getItem().getTracks();
        if (tracks == null) {
            return;
        }
        for (Caption track : tracks) {
            if (track.getKind() == TrackType.THUMBNAILS && track.getFile() != null) {
                // If an item lists several thumbnail tracks, whichever response arrives last sets
                // the cues; a failed request leaves none.
                StringRequest request = new StringRequest(track.getFile(),
                        response -> cues = parser.parse(response.getBytes(StandardCharsets.UTF_8)),
                        error -> cues = new ArrayList<>());
                request.setTag(this);
                requestQueue.add(request);
            }
        }
    }

    /**
     * The image for this position in seconds, or null while it is not (yet) loaded.
     */
    public Bitmap load(long position) {
        for (Cue2 cue : cues) {
            // The start is inclusive and the end exclusive: with a cue from 10 to 15, position 14
            // finds it and 15 does not.
            if (position >= cue.getStart() && position < cue.getEnd()) {
                String url = cue.getText();
                if (!images.containsKey(url)) {
                    // Storing null first keeps repeated calls during the fetch from queuing the
                    // same URL again. An error removes the key, so a later call retries.
                    images.put(url, null);
                    requestQueue.add(new ImageRequest(url, bitmap -> images.put(url, bitmap), 0, 0,
                            null, Bitmap.Config.RGB_565, error -> images.remove(url)));
                }
                return images.get(url);
            }
        }
        return null;
    }

    public Bitmap getThumbnail(double position) {
        // The position is truncated, so 14.9 seconds is looked up as 14.
        return load((long) position);
    }
}
