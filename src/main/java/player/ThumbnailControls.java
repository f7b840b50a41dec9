package player;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import java.util.List;

import timeline.Cue2;

/**
 * Thumbnails are requested and fetched per Cue2. isReady, isVisible and isLoaded are separate
 * flags, and one does not imply another.
 */
public interface ThumbnailControls {
    /** Requests the thumbnail for the given cue */
    void requestThumbnail(Cue2 cue);

    /** Clears all thumbnails */
    void clearThumbnails();

    /** Resets the thumbnail state */
    void reset();

    /** Returns a thumbnail bitmap for a given cue */
    Bitmap getThumbnailBitmap(Cue2 cue);

    /** LiveData indicating whether the thumbnail image is ready */
    LiveData<Boolean> isReady();

    /** LiveData indicating whether the thumbnail view is visible */
    LiveData<Boolean> isVisible();

    /** LiveData indicating whether the thumbnail data is loaded */
    LiveData<Boolean> isLoaded();

    /** LiveData containing the current thumbnail image URL */
    LiveData<String> getThumbnailUrl();

    /** LiveData containing the list of available thumbnails */
    LiveData<List<Cue2>> getThumbnails();
}
