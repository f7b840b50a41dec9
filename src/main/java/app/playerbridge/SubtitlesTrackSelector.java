/*
 * Applies a subtitle track index to the active provider and mirrors it to a cast session that has
 * active media.
 */
package app.playerbridge;

import app.provider.ActiveProviderSource;
import cast.CastSessionHolder;

public final class SubtitlesTrackSelector {
    public final ActiveProviderSource player;
    public final CastSessionHolder subtitleController;

    public SubtitlesTrackSelector(ActiveProviderSource player, CastSessionHolder subtitleController) {
        this.player = player;
        this.subtitleController = subtitleController;
    }

    public final void setSubtitlesTrack2(int index) {
        player.getActiveProvider().setSubtitlesTrack(index);
        // A null holder means no casting; the index is forwarded unchecked to both receivers.
        boolean isCastingSession = subtitleController != null && subtitleController.hasActiveMedia();
        if (isCastingSession) {
            subtitleController.session.setSubtitlesTrack(index);
        }
    }
}
