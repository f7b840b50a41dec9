/*
 * Rebuilds the ad overlay each time the player is set up. The constructor subscribes to setup
 * events. onSetup first dismantles any existing presenter, then creates a new one from the fresh
 * config when it holds a VastAdvertisingConfig. The new presenter receives the player view,
 * controls, dispatchers, picture-in-picture controller, bridge holder and the shared
 * AdClickHandler.
 */
package app.playerbridge;

import android.view.View;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.pip.PictureInPictureController;

import app.player.AnalyticsSource;
import app.player.events.AdEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.SetupEventDispatcher;
import events.AdEvent2;
import events.ControlsEvent;
import events.FullscreenEvent;
import events.SetupEvent;
import jwplayer.ads.overlay.AdOverlayPresenter;
import setup.PlayerSetupEvent;
import setup.SetupListeners;
import webbridge.FullscreenHandler;

/**
 * On every player setup, tears down the previous ad overlay presenter and creates a new one
 * when the player configuration carries a {@link VastAdvertisingConfig} advertising configuration.
 */
public final class AdUiController implements SetupListeners.SetupListener {
    private final JWPlayerView playerView;
    private final ControlsContainerView controlsView;
    private final FullscreenHandler viewFactory;
    private final AdEventDispatcher adEvents;
    private final ControlsEventDispatcher bridge;
    private final FullscreenEventRouter adEventsSource;
    private final AdClickHandler adClickHandler;
    private final AnalyticsSource analyticsSource;
    private final AdEventDispatcher playerEvents;
    private final PictureInPictureController pipController;
    private final ScriptBridgeHolder bridgeHolder;
    /**
     * The live presenter, or null before the first setup and after a setup whose config has no
     * VAST settings.
     */
    private AdOverlayPresenter adView;

    public AdUiController(JWPlayerView playerView, FullscreenHandler viewFactory, ControlsContainerView controlsView,
                          AdEventDispatcher adEvents, AdEventDispatcher playerEvents, FullscreenEventRouter adEventsSource,
                          ControlsEventDispatcher bridge, SetupEventDispatcher setupEventDispatcher,
                          PictureInPictureController pipController, AnalyticsSource analyticsSource,
                          ScriptBridgeHolder bridgeHolder, AdClickHandler adClickHandler) {
        this.playerView = playerView;
        this.viewFactory = viewFactory;
        this.controlsView = controlsView;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.adEventsSource = adEventsSource;
        this.bridge = bridge;
        this.pipController = pipController;
        this.analyticsSource = analyticsSource;
        this.bridgeHolder = bridgeHolder;
        this.adClickHandler = adClickHandler;
        // Registering here means the controller needs no separate start call; the first setup
        // event builds the first presenter.
        setupEventDispatcher.addListener(SetupEvent.SETUP, this);
    }

    @Override
    public final void onSetup(PlayerSetupEvent event) {
        // Teardown clears the overlay's click listeners, hides it and detaches it from its
        // container, and makes the controls view visible again.
        if (adView != null) {
            adView.adView.clearClickListeners();
            adView.adView.setVisibility(View.GONE);
            adView.controlsView.setVisibility(View.VISIBLE);
            adView.container.removeView(adView.adView);
            // Unsubscribes the old presenter from the seven ad events and from fullscreen and
            // controls events, so it stops reacting once replaced.
            adView.adEvents.removeListener(AdEvent2.AD_IMPRESSION, adView);
            adView.adEvents.removeListener(AdEvent2.AD_BREAK_START, adView);
            adView.adEvents.removeListener(AdEvent2.AD_BREAK_END, adView);
            adView.adEvents.removeListener(AdEvent2.AD_PLAY, adView);
            adView.adEvents.removeListener(AdEvent2.AD_PAUSE, adView);
            adView.adEvents.removeListener(AdEvent2.AD_TIME, adView);
            adView.adEvents.removeListener(AdEvent2.AD_META, adView);
            adView.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, adView);
            adView.controlsEvents.removeListener(ControlsEvent.CONTROLS, adView);
            // Cleared before the config check, so a setup without VAST settings leaves no
            // presenter behind.
            adView = null;
        }

        PlayerConfig playerConfig = event.playerConfig;
        // Returns without a presenter when the config's ad setting is not a VastAdvertisingConfig.
        if (!(playerConfig.getAdvertisingConfig() instanceof VastAdvertisingConfig)) return;

        // The presenter gets the dispatcher held in adEvents and the player taken from the view at
        // this moment.
        adView = new AdOverlayPresenter((VastAdvertisingConfig) playerConfig.getAdvertisingConfig(), playerView, controlsView,
                viewFactory, adEvents, adEventsSource, bridge, playerView.getPlayer(),
                pipController, bridgeHolder, adClickHandler);
    }
}
