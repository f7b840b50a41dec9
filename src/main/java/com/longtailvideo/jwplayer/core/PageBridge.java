/*
 * Turns property changes and playlist callbacks into script text. Each script goes to the sender
 * with first and mayWait both true and no licence features.
 */
package com.longtailvideo.jwplayer.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import track.TrackInfo;
import webbridge.AdEventSender;
import webbridge.PlaylistEventListener;

/**
 * Sets properties on the page's player and answers its playlist-item callback.
 */
public final class PageBridge implements PlaylistEventListener {
    private final AdEventSender sender;

    public PageBridge(AdEventSender sender) {
        this.sender = sender;
    }

    public void setProperty(String name, boolean value) {
        // Example: setProperty("fullscreen", true) sends playerInstance.fullscreen = true;.
        sender.sendAdEvent(String.format("playerInstance.%s = %s;", name, value), true, true);
    }

    /**
     * Builds playlistItemCallback.method(argument); and inserts the argument as is. For example,
     * loaded with three tracks gives playlistItemCallback.loaded(3);.
     */
    private void callback(String method, String argument) {
        sender.sendAdEvent(String.format("playlistItemCallback.%s(%s);", method, argument), true, true);
    }

    @Override
    public void onPlaylistItem(String itemJson) {
        callback("resolve", itemJson);
    }

    @Override
    public void onPlaylistComplete() {
        callback("complete", "");
    }

    @Override
    public void onPlaylistLoaded(List<TrackInfo> tracks) {
        // A null track list counts as zero.
        callback("loaded", String.valueOf(tracks == null ? 0 : tracks.size()));
    }

    @Override
    public void onPlaylistItemChanged(String itemJson, boolean selected) {
        // The JSON and the flag become two arguments, as in playlistItemCallback.changed({...},
        // true);.
        callback("changed", itemJson + ", " + selected);
    }

    @Override
    public void onSkip() {
        callback("skip", "");
    }

    @Override
    public void onItemComplete() {
        callback("itemComplete", "");
    }
}
