/*
 * Builds the player's UI view models, stores them in a map keyed by PlayerUiElement, and drives
 * them from configuration and play state. The constructor only stores its dependencies and posts
 * buildComponents to the UI handler, so the map stays empty until that task runs. applyConfig
 * later posts configureComponents to the same handler, and when both posts come from one thread it
 * runs after the build. Components that need each other late, such as the control bar and the
 * casting, settings and chapter menus, get small interface adapters that look the target up in the
 * map at call time. updateForPlayState marks menus ready and asks ControlsVisibilityController to
 * start its hide timer while playing.
 */
package com.jwplayer.ui;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;

import app.captions.ChapterTrackController;

import app.controls.AudioTracksSubmenu;
import app.controls.CaptionsMenuPresenter;
import app.controls.CastMenuPresenter;
import app.controls.PlaylistViewModel;
import app.controls.ClickOverlayViewModel;
import app.controls.ControlsAutoHide;
import app.controls.ControlsViewModel;
import app.controls.ErrorViewModel;
import app.controls.MenuPlugin;
import app.controls.MetadataViewModel;
import app.controls.NextUpViewModel;
import app.controls.PlaybackRateViewModel;
import app.controls.PlayerViewModel;
import app.controls.PluginBase;
import app.controls.QualitySubmenu;
import app.controls.RelatedOverlayPresenter;
import app.controls.SettingsMenuViewModel;

import app.event.parse.ParserSet;

import app.feed.RelatedController;

import app.player.events.SeekEventDispatcher;

import app.playerbridge.AudioTrackSelector;
import app.playerbridge.PlayerControls;
import app.playerbridge.QualitySelector;
import app.playerbridge.SubtitlesTrackSelector;


import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import com.longtailvideo.jwplayer.core.PlayerCore;

import player.ThumbnailControls;
import player.events.ControlsEvents;
import player.events2.LoadState;
import player.events2.PlayerUiElement;

import purchase.strings.StringProvider;

import playlist.PlaylistController;

import state.ConnectionState;
import state.PlaybackStateTracker;

import timeline.Cue2;

import ui.AdControlConfig;
import ui.controls.VisibilityListener;

import webbridge.ToggleHolder;

import thumbnails.ThumbnailSource;
import media.MediaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The UiComponentManager class is responsible for managing various UI components of a player,
 * such as playback controls, menus, and overlays.
 */
public final class UiComponentManager {

    /**
     * Filled by buildComponents with one entry per element it builds; the adapters and methods
     * here read entries by key and cast them to the concrete type they expect.
     */
    public HashMap<PlayerUiElement, PluginBase> components = new HashMap<>();
    private final StringProvider configStore;
    private PlaybackStateTracker stateHolder;
    private MediaController mediaController;
    /**
     * Source of the shared constructor dependencies (gateway, bridge, cursor and the rest) handed
     * to nearly every component built below.
     */
    private ParserSet.ParserDependencies layoutConfig;
    private ParserSet.ParserDependencies themeConfig;
    private PlayerCore playerCore;
    private final PlayerControls eventBus;
    private PlaylistController settings;
    /**
     * The adapters in buildComponents use this handler to post menu state changes.
     */
    Handler handler;
    /**
     * The caller's list itself is stored, not a copy, so the control bar added in buildComponents
     * is reachable through the caller's reference.
     */
    private List<PlayerApi.PluginListener> pluginListeners;
    /**
     * Passed to most components; also the target of hide() in updateForPlayState and of the
     * playing reset in applyConfig.
     */
    private ControlsVisibilityController controlsManager;
    private SessionManager analytics;
    private SeekEventDispatcher playerState;
    private ChapterTrackController resourceLoader;
    private final QualitySelector qualityProvider;
    private final AudioTrackSelector audioTrackProvider;
    public final ControlsEvents progressTracker;
    private final SubtitlesTrackSelector captionProvider;
    private final RelatedController chapterProvider;
    private ThumbnailSource playlistProvider;
    private MediaRouter mediaRouter;
    private final ToggleHolder castController;

    public UiComponentManager(StringProvider configStore,
                              PlaybackStateTracker stateHolder,
                              MediaController mediaController,
                              ParserSet.ParserDependencies layoutConfig,
                              ParserSet.ParserDependencies themeConfig,
                              PlayerCore playerCore,
                              PlayerControls componentEventBus,
                              Handler uiHandler, ControlsVisibilityController controlsManager,
                              ArrayList<PlayerApi.PluginListener> pluginListeners,
                              ThumbnailSource playlistProvider, MediaRouter mediaRouter,
                              SessionManager analytics,
                              SeekEventDispatcher playerState,
                              ChapterTrackController resourceLoader,
                              PlaylistController settings,
                              QualitySelector qualitySelector,
                              AudioTrackSelector audioTrackSelector,
                              ControlsEvents progressTracker,
                              SubtitlesTrackSelector captionSelector,
                              RelatedController chapterProvider,
                              ToggleHolder toggleHolder) {
        this.configStore = configStore;
        this.stateHolder = stateHolder;
        this.mediaController = mediaController;
        this.layoutConfig = layoutConfig;
        this.themeConfig = themeConfig;
        this.playerCore = playerCore;
        this.eventBus = componentEventBus;
        this.settings = settings;
        this.handler = uiHandler;
        this.controlsManager = controlsManager;
        this.pluginListeners = pluginListeners;
        this.analytics = analytics;
        this.playerState = playerState;
        this.resourceLoader = resourceLoader;
        this.qualityProvider = qualitySelector;
        this.audioTrackProvider = audioTrackSelector;
        this.progressTracker = progressTracker;
        this.captionProvider = captionSelector;
        this.chapterProvider = chapterProvider;
        this.playlistProvider = playlistProvider;
        this.mediaRouter = mediaRouter;
        this.castController = toggleHolder;
        // Building is deferred to the handler, so code that reads components right after
        // construction sees an empty map.
        uiHandler.post(() -> buildComponents());
    }

    private void buildComponents() {
        ParserSet.ParserDependencies env = this.layoutConfig;
        // Built first because both the center controls and the control bar take it as an argument.
        ClickOverlayViewModel overlay = new ClickOverlayViewModel(
                env.gateway, this.progressTracker, env.bridge, env.adapter);
        // Each key names the element a component answers to; a second put under the same key would
        // replace the first entry.
        components.put(PlayerUiElement.PLAYER_CONTROLS_CONTAINER, overlay);
        ParserSet.ParserDependencies env1 = this.layoutConfig;
        NextUpViewModel nextUp = new NextUpViewModel(
                env1.gateway,
                env1.bridge,
                env1.mapper,
                env1.notifier,
                this.playerCore,
                this.settings,
                this.chapterProvider,
                this.eventBus,
                this.mediaController);
        components.put(PlayerUiElement.NEXT_UP, nextUp);
        ParserSet.ParserDependencies env2 = this.layoutConfig;
        ControlsAutoHide sideSkipViewModel = new ControlsAutoHide(
                this.eventBus, this.controlsManager, env2.gateway);
        components.put(PlayerUiElement.SIDE_SEEK, sideSkipViewModel);
        ParserSet.ParserDependencies env3 = this.layoutConfig;
        components.put(PlayerUiElement.ERROR, new ErrorViewModel(
                env3.provider, env3.gateway, env3.cursor, env3.bridge));
        ParserSet.ParserDependencies env4 = this.layoutConfig;
        components.put(PlayerUiElement.OVERLAY, new MetadataViewModel(
                this.playerCore, env4.cursor, env4.bridge, env4.provider,
                env4.gateway, env4.adapter, env4.queue, env4.registry));
        // Receives the overlay built above and a casting adapter; the CASTING_MENU entry is stored
        // only at the end of this method, so that adapter must not be called before
        // buildComponents finishes.
        ControlsViewModel centerControls = new ControlsViewModel(
                this.stateHolder, this.mediaController, this.playerCore, this.eventBus,
                this.settings,
                this.layoutConfig.provider, this.layoutConfig.gateway, this.layoutConfig.cursor,
                this.layoutConfig.bridge, this.layoutConfig.mapper, this.layoutConfig.adapter,
                this.layoutConfig.queue, this.layoutConfig.registry,
                this.controlsManager,
                this.controlsManager,
                overlay,
                new CastMenuSource() {
                    // Runs on the handler, so the ready flag changes on the UI thread whichever
                    // thread asked for the menu.
                    private static void markReady(PluginBase menu) {
                        menu.setReady(Boolean.TRUE);
                    }

                    @Override
                    public final LiveData<String> getCastDeviceName() {
                        // Looks the casting menu up on every call and relies on the CASTING_MENU
                        // entry being present.
                        return ((CastMenuPresenter) components.get(PlayerUiElement.CASTING_MENU)).getDeviceName();
                    }

                    @Override
                    public final void showCastingMenu() {
                        // Fetches the menu now but marks it ready later in a handler task.
                        PluginBase menu = components.get(PlayerUiElement.CASTING_MENU);
                        handler.post(() -> markReady(menu));
                    }

                    @Override
                    public final LiveData<Boolean> isCastConnected() {
                        return ((CastMenuPresenter) components.get(PlayerUiElement.CASTING_MENU)).isCasting();
                    }

                    @Override
                    public final void disconnectCast() {
                        ((CastMenuPresenter) components.get(PlayerUiElement.CASTING_MENU)).disconnect();
                    }

                    @Override
                    public final LiveData<ConnectionState> getCastState() {
                        return ((CastMenuPresenter) components.get(PlayerUiElement.CASTING_MENU)).getCastState();
                    }
                });
        components.put(PlayerUiElement.CENTER_CONTROLS, centerControls);
        List<PluginBase> liveProcessors = new ArrayList<>();
        liveProcessors.add(nextUp);
        ParserSet.ParserDependencies env11 = this.layoutConfig;
        // The four settings submenus are built before the settings menu, which takes all of them
        // as arguments.
        CaptionsMenuPresenter captionsMenu = new CaptionsMenuPresenter(
                env11.factory, env11.bridge, env11.gateway, this.controlsManager,
                this.captionProvider);
        components.put(PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU, captionsMenu);
        ParserSet.ParserDependencies env12 = this.layoutConfig;
        QualitySubmenu qualityMenu = new QualitySubmenu(
                this.configStore, env12.index, env12.bridge, env12.gateway, this.controlsManager,
                this.qualityProvider);
        components.put(PlayerUiElement.SETTINGS_QUALITY_SUBMENU, qualityMenu);
        ParserSet.ParserDependencies env13 = this.layoutConfig;
        AudioTracksSubmenu audioMenu = new AudioTracksSubmenu(
                env13.dispatcher, env13.bridge, env13.gateway, this.controlsManager,
                this.audioTrackProvider);
        components.put(PlayerUiElement.SETTINGS_AUDIOTRACKS_SUBMENU, audioMenu);
        ParserSet.ParserDependencies env14 = this.layoutConfig;
        PlaybackRateViewModel rateMenu = new PlaybackRateViewModel(
                this.playerCore, this.eventBus, env14.cursor, env14.bridge, env14.mapper,
                env14.gateway, this.controlsManager);
        components.put(PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU, rateMenu);
        // Only the center controls are passed to the settings menu as its visibility listener.
        List<VisibilityListener> settingsVisibility = new ArrayList<>();
        settingsVisibility.add(centerControls);
        ParserSet.ParserDependencies env15 = this.layoutConfig;
        SettingsMenuViewModel settingsMenu = new SettingsMenuViewModel(
                env15.gateway, env15.bridge, env15.queue, qualityMenu, captionsMenu, audioMenu, rateMenu,
                this.handler, this.eventBus, this.playerCore.plugins, settingsVisibility,
                this.controlsManager);
        components.put(PlayerUiElement.SETTINGS_MENU, settingsMenu);
        SettingsMenuCallbacks menuCallbacks = new SettingsMenuCallbacks() {
            // Marks the settings menu ready and then selects the playback submenu on it; both
            // steps run in one handler task, so the submenu choice never precedes the open.
            private static void openPlaybackMenu(PluginBase menu) {
                menu.setReady(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).setBitrate(PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU);
            }

            private static void applySettingEnabled(PluginBase menu, boolean enabled) {
                // Unlike the two open helpers, passes the requested value straight through, so
                // false is possible here.
                menu.setReady(enabled);
            }

            private static void openCaptionsMenu(PluginBase menu) {
                menu.setReady(Boolean.TRUE);
                ((SettingsMenuViewModel) menu).setBitrate(PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU);
            }

            @Override
            public final boolean isSettingEnabled() {
                // A LiveData value that was never set (null) counts as not enabled.
                Boolean value = components.get(PlayerUiElement.SETTINGS_MENU).isReady().getValue();
                return value != null ? value : false;
            }

            @Override
            public final void setSettingEnabled(boolean enabled) {
                PluginBase menu = components.get(PlayerUiElement.SETTINGS_MENU);
                // Captures the menu reference now and applies the flag later on the handler.
                handler.post(() -> applySettingEnabled(menu, enabled));
            }

            @Override
            public final void openCaptionsSubmenu() {
                PluginBase menu = components.get(PlayerUiElement.SETTINGS_MENU);
                handler.post(() -> openCaptionsMenu(menu));
            }

            @Override
            public final void openPlaybackSubmenu() {
                PluginBase menu = components.get(PlayerUiElement.SETTINGS_MENU);
                handler.post(() -> openPlaybackMenu(menu));
            }

        };
        // Created before its adapter but stored after it; the adapter reads the CHAPTERS entry
        // only when one of its methods is called.
        PlaylistViewModel chaptersViewModel = new PlaylistViewModel(
                this.layoutConfig.gateway,
                this.layoutConfig.queue, this.resourceLoader, this.playlistProvider, this.eventBus);
        ChapterMenuSource chapterSource = new ChapterMenuSource() {
            @Override
            public final LiveData<String> getCurrentChapterTitle() {
                // Each method casts the CHAPTERS entry to ThumbnailControls at call time, so
                // whatever is stored under that key must implement it.
                return ((ThumbnailControls) (components.containsKey(PlayerUiElement.CHAPTERS) ? components.get(PlayerUiElement.CHAPTERS) : null)).getThumbnailUrl();
            }

            @Override
            public final LiveData<Boolean> getChaptersVisible() {
                return ((ThumbnailControls) (components.containsKey(PlayerUiElement.CHAPTERS) ? components.get(PlayerUiElement.CHAPTERS) : null)).isLoaded();
            }

            @Override
            public final void reloadChapters() {
                ((ThumbnailControls) (components.containsKey(PlayerUiElement.CHAPTERS) ? components.get(PlayerUiElement.CHAPTERS) : null)).reset();
            }

            @Override
            public final LiveData<List<Cue2>> getChapterList() {
                return ((ThumbnailControls) (components.containsKey(PlayerUiElement.CHAPTERS) ? components.get(PlayerUiElement.CHAPTERS) : null)).getThumbnails();
            }

        };
        components.put(PlayerUiElement.CHAPTERS, chaptersViewModel);
        // The control bar is wired to the settings callbacks, the settings menu, the overlay and
        // the chapter adapter built above; its playlist toggle reads the PLAYLIST entry, which is
        // stored only after this constructor runs.
        PlayerViewModel controlBar = new PlayerViewModel(
                this.handler, this.stateHolder, this.mediaController, this.playerCore,
                this.eventBus,
                this.settings,
                this.chapterProvider,
                this.layoutConfig.provider,
                this.layoutConfig.cursor, this.layoutConfig.bridge, this.layoutConfig.observer,
                this.layoutConfig.queue,
                this.layoutConfig.mapper, this.layoutConfig.factory, this.layoutConfig.emitter,
                this.layoutConfig.gateway, this.progressTracker, this.layoutConfig.adapter,
                () -> {
                    // Toggles the playlist overlay and reports its new state
                    RelatedOverlayPresenter presenter = (RelatedOverlayPresenter) components.get(PlayerUiElement.PLAYLIST);
                    // A missing presenter or an unset ready value changes nothing and reports
                    // false.
                    if (presenter != null) {
                        Boolean hidden = presenter.isReady().getValue();
                        if (hidden != null) {
                            // The ready value is flipped. Example: ready false gives visible true,
                            // so the presenter is set ready, shown with the interaction reason,
                            // and true is returned; ready true gives visible false, so the feed
                            // state is recorded as hidden and false is returned.
                            boolean visible = !hidden;
                            presenter.setReady(visible);
                            if (visible) {
                                presenter.showOverlay("interaction", "interaction");
                            } else {
                                presenter.model.trackFeedState(false, "interaction");
                            }
                            return visible;
                        }
                    }
                    return false;
                },
                menuCallbacks, settingsMenu,
                this.controlsManager,
                this.controlsManager,
                this.playlistProvider,
                overlay,
                playerState,
                chapterSource,
                captionProvider
        );
        // The control bar is the only component added to the plugin listeners.
        this.pluginListeners.add(controlBar);
        components.put(PlayerUiElement.CONTROLBAR, controlBar);
        // Visibility listeners handed to the playlist presenter: the control bar, center controls
        // and next-up view.
        List<VisibilityListener> overlayVisibility = new ArrayList<>();
        overlayVisibility.add(controlBar);
        overlayVisibility.add(centerControls);
        overlayVisibility.add(nextUp);
        RelatedOverlayPresenter playlistPresenter = new RelatedOverlayPresenter(
                this.configStore,
                this.mediaController,
                this.layoutConfig.gateway,
                this.layoutConfig.bridge,
                this.layoutConfig.notifier,
                this.layoutConfig.cursor,
                this.layoutConfig.queue,
                this.playerCore,
                this.settings,
                this.playerCore.plugins,
                overlayVisibility,
                this.chapterProvider,
                this.eventBus);
        components.put(PlayerUiElement.PLAYLIST, playlistPresenter);
        // The cast menu gets a smaller set: the control bar and center controls, without next-up.
        List<VisibilityListener> castVisibility = new ArrayList<>();
        castVisibility.add(controlBar);
        castVisibility.add(centerControls);
        // Built last; the casting adapter given to the center controls reads this entry.
        CastMenuPresenter castMenuPresenter = new CastMenuPresenter(
                this.layoutConfig.gateway,
                this.eventBus,
                this.playerCore.plugins,
                castVisibility,
                this.controlsManager,
                this.mediaRouter,
                this.analytics,
                this.layoutConfig.cursor,
                this.castController);
        components.put(PlayerUiElement.CASTING_MENU, castMenuPresenter);
    }

    private void configureComponents(PlayerConfig config) {
        // Walks every enum value, not just the built entries, and skips those in
        // AdControlConfig.adControlTypes; each remaining element needs an entry in components by
        // the time this runs.
        for (PlayerUiElement element : PlayerUiElement.values()) {
            if (!AdControlConfig.adControlTypes.contains(element)) {
                components.get(element).attachListeners(config);
            }
        }
    }

    public final void updateForPlayState() {
        PlaybackStateTracker stateValue = this.stateHolder;
        // The whole update is skipped while an ad is playing.
        if (!stateValue.inAd) {
            LoadState tracker = stateValue.state.getValue();
            // PLAYING, PAUSED and LOADING count as active; in any other state the control bar is
            // left out of the menu update below.
            boolean playingOrTransitional = tracker == LoadState.PLAYING || tracker == LoadState.PAUSED || tracker == LoadState.LOADING;
            for (PlayerUiElement key : components.keySet()) {
                PluginBase element = components.get(key);
                // An inactive PlayerViewModel is skipped before the MenuPlugin check, so it is
                // never marked ready in that pass.
                if (element instanceof PlayerViewModel) {
                    if (!playingOrTransitional) {
                        continue;
                    }
                }
                // Each MenuPlugin reaching this point is marked ready.
                if (element instanceof MenuPlugin) {
                    ((MenuPlugin) element).setReady(true);
                }
            }
            // Only PLAYING starts the delayed hide; paused or loading leaves the controls up.
            if (tracker == LoadState.PLAYING) {
                this.controlsManager.hide();
            }
        }
    }

    public final void applyConfig(PlayerConfig config) {
        // Clears the controller's playing flag directly, so any queued hide does nothing until a
        // play event sets the flag again.
        this.controlsManager.playing = false;
        // Listener attachment is posted so it runs after the buildComponents task already queued
        // on the same handler.
        handler.post(() -> configureComponents(config));
        // The related feed follows the playlist only when the config names one.
        if (config.getRelatedConfig() != null) {
            chapterProvider.setConfig(config.getRelatedConfig());
        }
    }

    /**
     * Implemented in buildComponents by an adapter over the CASTING_MENU entry.
     */
    public interface CastMenuSource {
        void disconnectCast();

        void showCastingMenu();

        LiveData<Boolean> isCastConnected();

        LiveData<ConnectionState> getCastState();

        LiveData<String> getCastDeviceName();
    }

    public interface PlaylistVisibilityCheck {
        boolean isPlaylistExpanded();
    }

    /**
     * Implemented in buildComponents over the SETTINGS_MENU entry; every method except
     * isSettingEnabled posts its change to the UI handler.
     */
    public interface SettingsMenuCallbacks {
        boolean isSettingEnabled();

        void openPlaybackSubmenu();

        void openCaptionsSubmenu();

        void setSettingEnabled(boolean enabled);
    }

    /**
     * Implemented in buildComponents over the CHAPTERS entry, cast to ThumbnailControls on each
     * call.
     */
    public interface ChapterMenuSource {
        LiveData<String> getCurrentChapterTitle();

        LiveData<List<Cue2>> getChapterList();

        LiveData<Boolean> getChaptersVisible();

        void reloadChapters();
    }
}
