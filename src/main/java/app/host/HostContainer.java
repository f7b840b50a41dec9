/*
 * Lazily creates one SurfaceView at index 0 of the player view, under its existing children. It
 * can also create a black cover view at index 1, directly above the surface. attach hands the
 * surface to the native player, creating it if needed. detach clears it only when a surface was
 * created, so detaching before any attach does nothing.
 */
package app.host;

import android.content.Context;
import android.os.Handler;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.jwplayer.pub.view.JWPlayerView;

import webbridge.PlaybackStateTracker;

/**
 * The surface the native player draws its video on, placed under the controls of the player
 * view. It is added to the view the first time a player is attached.
 */
public final class HostContainer {
    private final Context context;
    private final JWPlayerView playerView;
    private final Handler handler;
    private final PlaybackStateTracker stateTracker;
    private SurfaceView surfaceView;
    private View overlayView;

    public HostContainer(Context context, JWPlayerView playerView, Handler handler, PlaybackStateTracker stateTracker) {
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.stateTracker = stateTracker;
    }

    public SurfaceView getSurfaceView() {
        // Only the first call creates and adds the view; later calls return the same one. As with
        // any view change, the call must run on the UI thread.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            playerView.addView(surfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return surfaceView;
    }

    /**
     * A plain cover over the video surface.
     */
    public View getOverlayView() {
        if (overlayView == null) {
            // The surface must exist first so index 1 puts the cover right above it. Otherwise the
            // cover would sit above the first other child, and a later surface at index 0 would
            // end up under both.
            getSurfaceView();
            overlayView = new View(context);
            overlayView.setBackgroundColor(Color.BLACK);
            playerView.addView(overlayView, 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return overlayView;
    }

    public void attach(ExoPlayer player) {
        player.setVideoSurfaceView(getSurfaceView());
    }

    public void detach(ExoPlayer player) {
        // The null check keeps detach from creating and adding a surface that was never attached.
        if (surfaceView != null) {
            player.clearVideoSurfaceView(surfaceView);
        }
    }
}
