/*
 * Gives IMA content progress taken from the player's active provider, with positions and durations
 * in milliseconds.
 */
package ads;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import app.mediaprovider.AbstractMediaProvider;
import app.provider.ActiveProviderSource;

public final class ContentProgressAdapter implements ContentProgressProvider {

    private final ActiveProviderSource player;

    public ContentProgressAdapter(ActiveProviderSource player) {
        this.player = player;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // The cast requires the active provider to be an AbstractMediaProvider; any other type
        // throws ClassCastException.
        AbstractMediaProvider p = (AbstractMediaProvider)player.getActiveProvider();

        // When there is no provider, or the duration is zero or less, the result is "not ready"
        // instead of a progress value.
        if (p != null && p.getDurationMs() > 0) {
            return new VideoProgressUpdate(p.getPositionMs(), p.getDurationMs());
        }

        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }
}
