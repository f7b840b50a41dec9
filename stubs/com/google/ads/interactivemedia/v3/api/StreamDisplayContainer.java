// Stand-in for the IMA SDK (an ad service; not served by a registry here): where a stream with ads
// put in by the server is played (the app's stream player) and its ad UI shown.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.List;

public final class StreamDisplayContainer {
    private VideoStreamPlayer player;
    private ViewGroup adContainer;
    private final List<View> overlays = new ArrayList<>();

    StreamDisplayContainer() {
    }

    public VideoStreamPlayer getVideoStreamPlayer() {
        return player;
    }

    public void setVideoStreamPlayer(VideoStreamPlayer player) {
        this.player = player;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    /** A view over the stream that is the app's own controls, not an obstruction of the ads. */
    public void registerVideoControlsOverlay(View overlay) {
        overlays.add(overlay);
    }
}
