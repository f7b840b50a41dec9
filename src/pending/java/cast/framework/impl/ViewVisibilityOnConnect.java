/*
 * Shows or hides a view based on the media state of the connected Cast session. The state is
 * rechecked on connect and on every status update.
 */
package cast.framework.impl;

import android.view.View;

import media.cast.RemoteMediaClient;
import app.resources.CastSession;
import ui.UIController;

public final class ViewVisibilityOnConnect extends UIController {
    private final View view;

    // Hidden only while a media session is active and not seeking
    private final void updateVisibility() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession() || remoteMediaClient.isSeeking()) {
            // 0 is View.VISIBLE.
            this.view.setVisibility(0);
        } else {
            // 8 is View.GONE.
            this.view.setVisibility(8);
        }
    }

    @Override
    public final void onMediaStatusUpdated() {
        updateVisibility();
    }

    @Override
    public final void onRemoteMediaChanged() {
        // Shown at once without checking the session. The next status update decides again.
        this.view.setVisibility(0);
    }

    @Override
    public final void onConnected(CastSession castSession) {
        super.onConnected(castSession);
        updateVisibility();
    }

    @Override
    public final void onDisconnected() {
        // Hidden on disconnect whatever the media state was.
        this.view.setVisibility(8);
        super.onDisconnected();
    }

    public ViewVisibilityOnConnect(View view) {
        // Visibility is left as it is until the first callback arrives.
        this.view = view;
    }
}
