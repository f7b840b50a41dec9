/*
 * Opens the current ad's click target in an outside app when the user taps during an ad break. The
 * constructor registers this handler for ad impression, ad break start and end, playlist item and
 * setup error events. Ad break start sets the clickable flag, each of the other three clears it,
 * and ad impression only records the click target. openAdClickUrl reads both fields, so it acts
 * only between a break start and the next end, new item or setup error, and only once an
 * impression has supplied a non-empty target.
 */
package app.playerbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.event2.LabelEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PlaylistItemEvent;
import app.event2.PlaylistItemModel;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.player.events.AdEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;
import events.AdEvent2;
import events.PlaylistEvent;
import events.SetupEvent;
import player.events2.PlaybackState;
import webbridge.PlayerController;

public final class AdClickHandler implements PlayerEventListeners.SeekListener, PlayerEventListeners.BufferListener, PlayerEventListeners.ReadyListener, PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistSkinListener {
    private final Context context;
    private final PlayerControls playerControls;
    private final ScriptBridgeHolder bridgeHolder;
    private final PlayerController stateProvider;
    /**
     * Gates openAdClickUrl; it starts false, so taps before any ad break do nothing.
     */
    private boolean clickable = false;
    /**
     * Not cleared when a break ends, so a later break reuses it until a new impression replaces
     * it.
     */
    private String clickUrl;

    public AdClickHandler(Context context, PlayerControls playerControls, ScriptBridgeHolder bridgeHolder,
                          AdEventDispatcher adEvents, PlaylistEventDispatcher playlistEvents, SetupEventDispatcher setupEvents, PlayerController stateProvider) {
        this.context = context;
        this.playerControls = playerControls;
        this.bridgeHolder = bridgeHolder;
        this.stateProvider = stateProvider;
        adEvents.addListener(AdEvent2.AD_IMPRESSION, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
    }

    public final void openAdClickUrl() {
        if (!clickable) {
            return;
        }
        if (clickUrl == null || clickUrl.isEmpty()) {
            return;
        }

        // The page is told about the click before the view intent is fired.
        bridgeHolder.bridge.sendAdEvent("playerInstance.get('instream').trigger('instreamClick');", true, true);

        // protocol-relative URLs are opened over https
        String uri = clickUrl.startsWith("//")
                ? "https:" + clickUrl
                : clickUrl;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Only a playing player is paused; paused or idle states are left as they are.
        if (stateProvider.getState() == PlaybackState.PLAYING) {
            playerControls.pause();
        }
    }

    @Override
    public final void onSetupError(LabelEvent labelEvent) {
        clickable = false;
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        clickable = false;
    }

    @Override
    public final void onAdImpression(PlaylistItemModel item) {
        // The impression item's thumbnail value becomes the click target.
        clickUrl = item.getThumbnail();
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        clickable = true;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        clickable = false;
    }
}
