/*
 * Tracks whether the click overlay is shown and whether clicks on it are enabled, and exposes both
 * as LiveData. The constructor subscribes this object to playlist-item and ad-break events, and
 * release unsubscribes it. Clicks are enabled only from an ad break's start until its end or the
 * next playlist item. A display click is forwarded to the page as a JavaScript trigger call
 * through the bridge.
 */
package app.controls;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import app.event2.PlaylistItemEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;

import org.json.JSONObject;

import player.events.ControlsEvents;

import player.AdControls;

import app.player.events.AdEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

import events.AdEvent2;
import events.PlaylistEvent;

public final class ClickOverlayViewModel extends PluginBase implements
        PlayerEventListeners.SeekListener, PlayerEventListeners.BufferListener,
        PlaylistListeners.PlaylistShareListener, AdControls {

    private final PlaylistEventDispatcher playlistBus;
    private final ControlsEvents bridge;
    private MutableLiveData<Boolean> overlayVisibleLiveData;
    private MutableLiveData<Boolean> clickEnabledLiveData;
    private AdEventDispatcher adBus;

    public ClickOverlayViewModel(ControlsEventDispatcher controlsBus,
                                 ControlsEvents bridge,
                                 PlaylistEventDispatcher playlistBus,
                                 AdEventDispatcher adEventDispatcher) {
        super(controlsBus);

        this.bridge = bridge;
        this.playlistBus = playlistBus;
        adBus = adEventDispatcher;

        // The overlay starts visible and clicks start disabled, so a click does nothing until an
        // ad break begins.
        overlayVisibleLiveData = new MutableLiveData<>();
        overlayVisibleLiveData.setValue(true);
        setReady(false);
        clickEnabledLiveData = new MutableLiveData<>();
        clickEnabledLiveData.setValue(false);

        // These three registrations are undone in release, which must therefore run before this
        // object is dropped.
        playlistBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adBus.addListener(AdEvent2.AD_BREAK_START, this);
        adBus.addListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public final void release() {
        super.release();

        playlistBus.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);

        adBus.removeListener(AdEvent2.AD_BREAK_START, this);
        adBus.removeListener(AdEvent2.AD_BREAK_END, this);

        adBus = null;
    }

    @Override
    public final void onDisplayClick() {
        new JSONObject();
        // With these arguments the string is "trigger('displayClick', {});", which the next line
        // wraps into "playerInstance.trigger('displayClick', {});".
        String trigger = String.format("trigger('%s', %s);", "displayClick", "{}");
        bridge.bridge.sendAdEvent(String.format("playerInstance.%s", trigger), true, true);
    }

    @Override
    public final boolean isAttached() {
        // The attached field comes from PluginBase, and PlayerViewModel.setReady reads it through
        // this method to gate its own ready state.
        return attached;
    }

    @Override
    public final LiveData<Boolean> getClickEnabled() {
        return clickEnabledLiveData;
    }

    @Override
    public final LiveData<Boolean> getOverlayVisible() {
        return overlayVisibleLiveData;
    }

    @Override
    public final void setOverlayVisible(boolean isActive) {
        overlayVisibleLiveData.setValue(isActive);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item turns clicks off until the next ad break start.
        clickEnabledLiveData.setValue(false);
    }

    @Override
    public final void onAdBreakEnd(MediaConfigEvent event) {
        // Clicks are enabled only while an ad break is running.
        clickEnabledLiveData.setValue(false);
    }

    @Override
    public final void onAdBreakStart(MediaLoadEvent event) {
        clickEnabledLiveData.setValue(true);
    }
}
