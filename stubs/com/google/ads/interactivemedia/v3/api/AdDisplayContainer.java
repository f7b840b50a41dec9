// Stand-in for the IMA SDK (an ad service; not served by a registry here): where client-side ads
// are shown (the ad UI container) and played (the app's video ad player).
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class AdDisplayContainer {
    private final ViewGroup adContainer;
    private final VideoAdPlayer player;

    AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
        this.adContainer = adContainer;
        this.player = player;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }
}
