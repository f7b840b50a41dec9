/*
 * Holds a list of ad breaks that is emptied whenever the playlist moves to a new item. The
 * constructor subscribes to playlist-item events at once, and a lifecycle observer, created later
 * on the main thread, removes that subscription on destroy.
 */
package com.longtailvideo.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

import app.event2.PlaylistItemEvent;

import app.listeners.PlaylistListeners;

import app.player.events.PlaylistEventDispatcher;

import events.PlaylistEvent;

public final class AdBreakManager implements PlaylistListeners.PlaylistShareListener {

    private PrivateLifecycleObserverAwti lifecycleObserver;
    PlaylistEventDispatcher eventBus;
    private List<AdBreak> adBreaks = new ArrayList<>();

    public AdBreakManager(Lifecycle lifecycleOwner, final Handler mainHandler, PlaylistEventDispatcher eventBus) {
        this.eventBus = eventBus;
        final Lifecycle innerOwner = lifecycleOwner;
        // Lifecycle observers must be added on the main thread, so their creation is posted to the
        // main handler.
        mainHandler.post(() -> initLifecycleObserver(innerOwner));
        eventBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    private void initLifecycleObserver(Lifecycle lifecycleOwner) {
        lifecycleObserver = new PrivateLifecycleObserverAwti(lifecycleOwner, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent e2) {
        adBreaks.clear();
    }
}
