// Stand-in for the IMA SDK (an ad service; not served by a registry here): makes the settings,
// display containers, loaders and requests. The ad service's stream server (server-side ads) is
// named by setStreamServer; runs and tests point it at a stand-in on 127.0.0.1.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class ImaSdkFactory {
    private static ImaSdkFactory instance;
    static String streamServer;

    private ImaSdkFactory() {
    }

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    /** The base URL of the server that answers stream requests. */
    public static void setStreamServer(String baseUrl) {
        streamServer = baseUrl;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public static AdDisplayContainer createAdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
        return new AdDisplayContainer(adContainer, player);
    }

    public StreamDisplayContainer createStreamDisplayContainer() {
        return new StreamDisplayContainer();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new AdsLoaderImpl(context, settings, container, null);
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, StreamDisplayContainer container) {
        return new AdsLoaderImpl(context, settings, null, container);
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
        return new StreamRequest(assetKey, null, null, apiKey);
    }

    public StreamRequest createVodStreamRequest(String contentSourceId, String videoId, String apiKey) {
        return new StreamRequest(null, contentSourceId, videoId, apiKey);
    }
}
