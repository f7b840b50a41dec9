package app.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.media.MediaRouter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.jwplayer.pub.api.a_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import adsupport.AdsCoreBridge;

import analytics.AnalyticsBatch;
import analytics.AnalyticsClock;
import analytics.AnalyticsFormatter;
import analytics.AnalyticsSession;
import analytics.AnalyticsTracker;

import bridges.JsEventBridge;
import bridges.MetadataEventBridge;
import bridges.PlaybackEventBridge;
import bridge.PluginEventBridge;
import bridge.QualityEventBridge;

import callbacks.CallbackHub;
import callbacks.ExecutorAdapter;
import callbacks.HandlerExecutor;
import callbacks.NetworkMonitor;
import callbacks.NetworkMonitors;
import callbacks.PlayerCallbackBridge;

import castframework.CastFrameworkContext;
import castframework.CastSessionManager;

import cast.CastAvailability;
import castsupport.CastComponents;
import castsupport.CastMediaConverter;

import commands.CastCommands;
import player.events.CloseEvents;
import player.events.ControlsEvents;
import commands.PlayerCommands;

import control.CaptionsCommands;
import control.CastProviderSwitcher;
import control.FullscreenLayoutController;
import control.PipCommands;
import control.PipModeHandler;
import control.PlaybackCommands;
import control.PlayerSetupController;
import control.QualityCommands;
import control.SettingsCommands;

import controlbar.ControlbarState;

import controlsui.ControlsBinder;

import device.DeviceOrientationDetector;

import display.DisplayCapabilities;

import dispatchers.AdvertisingEventDispatcher;
import dispatchers.AudioEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.EventDispatcher;
import dispatchers.GeneralEventDispatcher;
import dispatchers.ListenerRelay;
import app.player.events.MetadataEventDispatcher;
import dispatchers.PipEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import dispatchers.RelatedEventDispatcher;
import dispatchers.ResizeEventDispatcher;
import app.player.events.SeekEventDispatcher;
import dispatchers.SharingEventDispatcher;
import dispatchers.ViewabilityEventDispatcher;
import dispatchers.VolumeEventDispatcher;

import events.AdvertisingEventType;
import events.AudioEventType;
import events.BufferEventType;
import events.CaptionsEventType;
import events.CastEventType;
import events.ControlsEventType;
import events.GeneralEventType;
import events.PipEventType;
import events.PlaylistEventType;
import events.RelatedEventType;
import events.ResizeEventType;
import events.SeekEventType;
import events.SharingEventType;
import events.ViewabilityEventType;
import events.VolumeEventType;

import fullscreen.FullscreenController;
import fullscreen.FullscreenDefaults;
import fullscreen.OrientationFlags;
import fullscreen.ScreenFlags;
import fullscreen.SystemUiFlags;

import fullscreenhandler.DefaultFullscreenHandler;
import fullscreenhandler.FullscreenDialog;
import fullscreenhandler.ViewFullscreenHandler;

import fullscreenstrategy.DialogFullscreenStrategy;
import fullscreenstrategy.FullscreenStrategy;
import fullscreenstrategy.ListViewFullscreenStrategy;
import fullscreenstrategy.RecyclerViewFullscreenStrategy;

import gating.PlaybackGate;

import imahooks.ImaProviderHook;

import imaparsers.ImaErrorParser;
import imaparsers.ImaEventParser;

import info.BuildInfo;
import info.PlaybackTracker;

import app.json.AdBreakJson;
import json.AdPodJson;
import json.AdScheduleJson;
import json.CaptionsJson;
import json.ConfigJson;
import json.ConfigJsonFactory;
import json.MediaJson;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;

import lifecycle.LifecycleProvider;

import listeners.InitializationRecorder;
import app.provider.ProviderListener;
import listeners.StateListeners;

import app.mediaprovider.MediaProvider;
import app.mediaprovider.PlayerSetupRelay;

import mediasources.MediaProviderRegistry;

import nextup.NextUpController;
import nextup.NextUpTimer;

import parsers.AdvertisingEventParser;
import app.event.parse.AudioEventParser;
import parsers.BufferEventParser;
import parsers.CaptionsEventParser;
import parsers.CastEventParser;
import app.event.parse.ControlsEventParser;
import app.event.parse.ErrorTracker;
import parsers.EventWiring;
import parsers.GeneralEventParser;
import app.event.parse.MetadataEventParser;
import parsers.PipEventParser;
import parsers.PlaybackEventParser;
import app.event.parse.PlaylistEventParser;
import app.event.parse.QualityEventParser;
import parsers.RelatedEventParser;
import parsers.ResizeEventParser;
import app.event.parse.SeekEventParser;
import parsers.SharingEventParser;
import parsers.ViewabilityEventParser;
import parsers.VolumeEventParser;

import bridge2.PlaylistBridge;

import app.feed.FeedTracker;
import app.feed.RelatedController;
import app.feed.RelatedPluginBridge;

import scheduling.Scheduler;

import state.JsCommandCallbacks;
import state.JsCommandQueue;
import state.JsCommandRunner;
import state.PlaybackObserver;
import state.PlaybackStateTracker;
import state.PlayerAssembly;
import state.PlayerSurfaceCommands;
import state.PlayerViewState;
import state.PlaylistLoader;
import state.ProviderState;

import storage.StorageHelper;

import surface.SurfaceManager;

import thumbnails.ThumbnailLoader;
import thumbnails.ThumbnailParser;

import uisupport.UiDefaults;

import utils.ExecutorFactory;
import utils.JsPlayerBinding;
import utils.ModuleChecker;
import utils.OptionalModule;
import utils.UrlResolver;
import utils.UuidSource;

import vast.VastAdController;
import vast.VastParser;

import app.player.events.ClickEventRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a fully configured JW player wired to a WebView backend, exposing every event stream.
 */
public final class PlayerFactory {

    /**
     * Builds the whole object graph in one pass on the main thread and returns the API object.
     * Registered listeners, playerListener among them, get n0 with that object only later, through
     * posts to the shared handler.
     */
    public static a_2 createPlayer(Context context,
                                   LifecycleProvider owner,
                                   JWPlayerView jwPlayerView,
                                   ViewGroup viewGroup,
                                   WebView configWebView,
                                   PlayerConfig playerConfig,
                                   a_2.a_3 playerListener) {
        // Availability is cached in the shared OptionalModule constant. Once a lookup succeeds,
        // later calls skip the class check, but a false result is looked up again on every call.
        OptionalModule castModule = OptionalModule.CHROMECAST;
        if (!castModule.available) {
            castModule.available = ModuleChecker.isAvailable(castModule.className);
        }
        boolean castAvailable;
        if (castModule.available) {
            new CastAvailability();
            castAvailable = CastAvailability.isAvailable(context);
        } else {
            castAvailable = false;
        }
        String model = Build.MODEL;
        // cast is never set up on models starting with "AFT"
        boolean excludedModel = model.startsWith("AFT");
        MediaRouter mediaRouter;
        CastFrameworkContext castContext;
        // castContext and mediaRouter stay null whenever cast is off. The session manager lookup
        // further down checks castContext for null before using it.
        if (!excludedModel && castAvailable) {
            castContext = CastFrameworkContext.obtain(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            mediaRouter = null;
        }
        // This handler is bound to the calling thread's Looper, which the check further down
        // requires to be the main one. It carries every post made here, including the deferred
        // fullscreen setup and the n0 notifications.
        Handler handler = new Handler();
        ArrayList<a_2.a_3> listeners;
        // raw view of the same list, it also collects components that are added as listeners
        ArrayList listenerList = listeners = new ArrayList<>();
        ListenerRelay listenerRelay = new ListenerRelay(handler);
        Looper mainLooper = context.getMainLooper();
        Handler mainHandler = new Handler(mainLooper);
        HandlerExecutor handlerExecutor = new HandlerExecutor(mainHandler);
        ExecutorAdapter executorAdapter = new ExecutorAdapter(handlerExecutor);
        CallbackHub callbackHub = new CallbackHub(executorAdapter);
        Context applicationContext = context.getApplicationContext();
        com.longtailvideo.jwplayer.core.d_2 playerCore =
                new com.longtailvideo.jwplayer.core.d_2(applicationContext, configWebView);
        PlaylistBridge playlistBridge = new PlaylistBridge(playerCore);
        UiDefaults uiDefaults = new UiDefaults();
        RelatedPluginBridge relatedPluginBridge = new RelatedPluginBridge(playerCore);
        new ClickEventRouter(configWebView, handler);
        ControlsEvents controlsEvents = new ControlsEvents(playerCore);
        CloseEvents closeEvents = new CloseEvents(playerCore);

        // every event group has a primary and a secondary dispatcher fed by one JavaScript bridge
        AdvertisingEventDispatcher advertisingDispatcherA = new AdvertisingEventDispatcher(handler);
        // The "A" dispatchers make up the primary set used inside the player. The "B" dispatchers
        // make up the secondary set handed to the returned API object. The bridge delivers each
        // parsed event to both.
        AdvertisingEventDispatcher advertisingDispatcherB = new AdvertisingEventDispatcher(handler);
        AdvertisingEventParser advertisingEventParser = new AdvertisingEventParser();
        // Each bridge gets its own new Handler() as well as the shared handler, plus a handler
        // name unique to its event group.
        JsEventBridge advertisingEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "AdvertisingEventHandler", AdvertisingEventType.class,
                advertisingEventParser,
                new AdvertisingEventDispatcher[]{advertisingDispatcherA, advertisingDispatcherB});

        PlaylistEventDispatcher playlistDispatcherA = new PlaylistEventDispatcher(handler);
        PlaylistEventDispatcher playlistDispatcherB = new PlaylistEventDispatcher(handler);
        PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
        PlaylistEventParser playlistEventParser = new PlaylistEventParser(playlistItemJson);
        JsEventBridge playlistEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "PlaylistEventHandler", PlaylistEventType.class,
                playlistEventParser,
                new PlaylistEventDispatcher[]{playlistDispatcherA, playlistDispatcherB});

        // Playback, metadata and seek dispatchers take the primary playlist and advertising
        // dispatchers, so those two groups have to be built first.
        PlaybackEventDispatcher playbackDispatcherA =
                new PlaybackEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        PlaybackEventDispatcher playbackDispatcherB =
                new PlaybackEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        ErrorTracker errorTracker = new ErrorTracker();
        PlaybackEventParser playbackEventParser = new PlaybackEventParser();
        PlaybackEventBridge playbackEventBridge = new PlaybackEventBridge(
                new Handler(), handler, configWebView, "PlaybackEventHandler", playbackEventParser,
                new PlaybackEventDispatcher[]{playbackDispatcherA, playbackDispatcherB},
                errorTracker);

        AudioEventDispatcher audioDispatcherA = new AudioEventDispatcher(handler);
        AudioEventDispatcher audioDispatcherB = new AudioEventDispatcher(handler);
        AudioEventParser audioEventParser = new AudioEventParser();
        JsEventBridge audioEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "AudioEventHandler", AudioEventType.class, audioEventParser,
                new AudioEventDispatcher[]{audioDispatcherA, audioDispatcherB});

        BufferEventDispatcher bufferDispatcherA = new BufferEventDispatcher(handler);
        BufferEventDispatcher bufferDispatcherB = new BufferEventDispatcher(handler);
        BufferEventParser bufferEventParser = new BufferEventParser();
        JsEventBridge bufferEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "BufferEventHandler", BufferEventType.class, bufferEventParser,
                new BufferEventDispatcher[]{bufferDispatcherA, bufferDispatcherB});

        CaptionsEventDispatcher captionsDispatcherA = new CaptionsEventDispatcher(handler);
        CaptionsEventDispatcher captionsDispatcherB = new CaptionsEventDispatcher(handler);
        CaptionsEventParser captionsEventParser = new CaptionsEventParser();
        JsEventBridge captionsEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "CaptionsEventHandler", CaptionsEventType.class,
                captionsEventParser,
                new CaptionsEventDispatcher[]{captionsDispatcherA, captionsDispatcherB});

        ControlsEventDispatcher controlsDispatcherA = new ControlsEventDispatcher(handler);
        ControlsEventDispatcher controlsDispatcherB = new ControlsEventDispatcher(handler);
        ControlsEventParser controlsEventParser = new ControlsEventParser();
        JsEventBridge controlsEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "ControlsEventHandler", ControlsEventType.class,
                controlsEventParser,
                new ControlsEventDispatcher[]{controlsDispatcherA, controlsDispatcherB});

        MetadataEventDispatcher metadataDispatcherA =
                new MetadataEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        MetadataEventDispatcher metadataDispatcherB =
                new MetadataEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        MetadataEventParser metadataEventParser = new MetadataEventParser();
        MetadataEventBridge metadataEventBridge = new MetadataEventBridge(
                new Handler(), handler, configWebView, "MetadataEventHandler", metadataEventParser,
                new MetadataEventDispatcher[]{metadataDispatcherA, metadataDispatcherB});

        QualityEventDispatcher qualityDispatcherA = new QualityEventDispatcher(handler);
        QualityEventDispatcher qualityDispatcherB = new QualityEventDispatcher(handler);
        QualityEventParser qualityEventParser = new QualityEventParser();
        QualityEventBridge qualityEventBridge = new QualityEventBridge(
                new Handler(), handler, configWebView, "QualityEventHandler", qualityEventParser,
                new QualityEventDispatcher[]{qualityDispatcherA, qualityDispatcherB});

        RelatedEventDispatcher relatedDispatcherA = new RelatedEventDispatcher(handler);
        RelatedEventDispatcher relatedDispatcherB = new RelatedEventDispatcher(handler);
        PlaylistItemJson relatedItemJson = PlaylistItemJsonFactory.create();
        RelatedEventParser relatedEventParser = new RelatedEventParser(relatedItemJson);
        // Related and sharing events use PluginEventBridge, which also takes a plugin name
        // ("related" or "sharing").
        PluginEventBridge relatedEventBridge = new PluginEventBridge<>(
                new Handler(), handler, configWebView, "RelatedEventHandler", RelatedEventType.class,
                relatedEventParser,
                new RelatedEventDispatcher[]{relatedDispatcherA, relatedDispatcherB},
                "related");

        SharingEventDispatcher sharingDispatcherA = new SharingEventDispatcher(handler);
        SharingEventDispatcher sharingDispatcherB = new SharingEventDispatcher(handler);
        SharingEventParser sharingEventParser = new SharingEventParser();
        PluginEventBridge sharingEventBridge = new PluginEventBridge<>(
                new Handler(), handler, configWebView, "SharingEventHandler", SharingEventType.class,
                sharingEventParser,
                new SharingEventDispatcher[]{sharingDispatcherA, sharingDispatcherB},
                "sharing");

        PipEventDispatcher pipDispatcherA = new PipEventDispatcher(handler);
        PipEventDispatcher pipDispatcherB = new PipEventDispatcher(handler);
        PipEventParser pipEventParser = new PipEventParser();
        JsEventBridge pipEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "PipEventHandler", PipEventType.class, pipEventParser,
                new PipEventDispatcher[]{pipDispatcherA, pipDispatcherB});

        SeekEventDispatcher seekDispatcherA =
                new SeekEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        SeekEventDispatcher seekDispatcherB =
                new SeekEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        SeekEventParser seekEventParser = new SeekEventParser();
        JsEventBridge seekEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "SeekEventHandler", SeekEventType.class, seekEventParser,
                new SeekEventDispatcher[]{seekDispatcherA, seekDispatcherB});

        ViewabilityEventDispatcher viewabilityDispatcherA = new ViewabilityEventDispatcher(handler);
        ViewabilityEventDispatcher viewabilityDispatcherB = new ViewabilityEventDispatcher(handler);
        ViewabilityEventParser viewabilityEventParser = new ViewabilityEventParser();
        JsEventBridge viewabilityEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "ViewabilityEventHandler", ViewabilityEventType.class,
                viewabilityEventParser,
                new ViewabilityEventDispatcher[]{viewabilityDispatcherA, viewabilityDispatcherB});

        VolumeEventDispatcher volumeDispatcherA = new VolumeEventDispatcher(handler);
        VolumeEventDispatcher volumeDispatcherB = new VolumeEventDispatcher(handler);
        VolumeEventParser volumeEventParser = new VolumeEventParser();
        JsEventBridge volumeEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "VolumeEventHandler", VolumeEventType.class, volumeEventParser,
                new VolumeEventDispatcher[]{volumeDispatcherA, volumeDispatcherB});

        GeneralEventDispatcher generalDispatcherA = new GeneralEventDispatcher(handler);
        GeneralEventDispatcher generalDispatcherB = new GeneralEventDispatcher(handler);
        GeneralEventParser generalEventParser = new GeneralEventParser();
        JsEventBridge generalEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "GeneralEventHandler", GeneralEventType.class,
                generalEventParser,
                new GeneralEventDispatcher[]{generalDispatcherA, generalDispatcherB});

        ResizeEventDispatcher resizeDispatcherA = new ResizeEventDispatcher(handler);
        ResizeEventDispatcher resizeDispatcherB = new ResizeEventDispatcher(handler);
        ResizeEventParser resizeEventParser = new ResizeEventParser();
        JsEventBridge resizeEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "ResizeEventHandler", ResizeEventType.class, resizeEventParser,
                new ResizeEventDispatcher[]{resizeDispatcherA, resizeDispatcherB});

        CastEventDispatcher castDispatcherA = new CastEventDispatcher(handler);
        CastEventDispatcher castDispatcherB = new CastEventDispatcher(handler);
        CastEventParser castEventParser = new CastEventParser();
        JsEventBridge castEventBridge = new JsEventBridge<>(
                new Handler(), handler, configWebView, "CastEventHandler", CastEventType.class, castEventParser,
                new CastEventDispatcher[]{castDispatcherA, castDispatcherB});

        // Arguments are positional, one per event group, in the same group order used by the two
        // Dispatchers instances below. listeners is passed as well.
        EventWiring.Bridges bridges = new EventWiring.Bridges(advertisingEventBridge, playlistEventBridge,
                playbackEventBridge, audioEventBridge, bufferEventBridge, captionsEventBridge,
                controlsEventBridge, metadataEventBridge, qualityEventBridge,
                relatedEventBridge, sharingEventBridge,
                pipEventBridge, seekEventBridge, viewabilityEventBridge,
                volumeEventBridge, generalEventBridge, resizeEventBridge,
                castEventBridge, listeners);
        EventWiring.Dispatchers primaryDispatchers = new EventWiring.Dispatchers(advertisingDispatcherA,
                playlistDispatcherA, playbackDispatcherA, audioDispatcherA, bufferDispatcherA,
                captionsDispatcherA, controlsDispatcherA, metadataDispatcherA, qualityDispatcherA,
                relatedDispatcherA, sharingDispatcherA, pipDispatcherA, seekDispatcherA,
                viewabilityDispatcherA, volumeDispatcherA, generalDispatcherA, resizeDispatcherA,
                castDispatcherA);
        EventWiring.Dispatchers secondaryDispatchers = new EventWiring.Dispatchers(advertisingDispatcherB,
                playlistDispatcherB, playbackDispatcherB, audioDispatcherB, bufferDispatcherB,
                captionsDispatcherB, controlsDispatcherB, metadataDispatcherB, qualityDispatcherB,
                relatedDispatcherB, sharingDispatcherB, pipDispatcherB, seekDispatcherB,
                viewabilityDispatcherB, volumeDispatcherB, generalDispatcherB, resizeDispatcherB,
                castDispatcherB);
        // From here on, eventHub.primary, eventHub.secondary and eventHub.bridges are the only
        // ways the rest of the graph reaches the dispatchers and bridges.
        EventWiring.Hub eventHub = new EventWiring.Hub(bridges, primaryDispatchers, secondaryDispatchers);

        StateListeners stateListeners = new StateListeners();
        InitializationRecorder initializationRecorder = new InitializationRecorder();
        // This is added first, so its n0 post is queued first. Posts on one Handler run in the
        // order they were made.
        listenerList.add(initializationRecorder);

        ExoPlayerSettingImpl playerSettings = new ExoPlayerSettingImpl();
        PlaybackGate playbackGate = new PlaybackGate();
        ControlsContainerView controlsContainer = jwPlayerView.getControlsContainer();
        new MediaProviderFactory();
        new WebViewSetup();
        StringRequests stringRequests = new StringRequests();

        FeedTracker feedTracker = new FeedTracker(relatedPluginBridge);
        RelatedController relatedController = new RelatedController(context, eventHub.primary.playback,
                eventHub.primary.playlist, eventHub.bridges.playback, feedTracker, stringRequests);
        PlayerViewState playerViewState = new PlayerViewState();
        Lifecycle lifecycle = owner.getLifecycle();
        // Nothing has subscribed to the event hub yet at this point. Every Handler() above binds
        // to the calling thread's Looper, and on a thread with no Looper that constructor throws
        // before this check is reached.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        EventDispatcher playlistEvents = eventHub.primary.playlist;
        EventDispatcher generalEvents = eventHub.primary.general;
        // callbackHub only hears playlist item and setup error events, and only from the primary
        // dispatchers.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, callbackHub);
        generalEvents.addListener(GeneralEventType.SETUP_ERROR, callbackHub);

        PlaybackStateTracker stateTracker = new PlaybackStateTracker(eventHub.primary.playback,
                eventHub.primary.advertising, eventHub.primary.audio, eventHub.primary.buffer,
                eventHub.primary.captions, eventHub.primary.playlist, eventHub.primary.quality,
                eventHub.primary.seek, eventHub.primary.volume, eventHub.primary.controls,
                eventHub.primary.resize, eventHub.primary.general, playerConfig);
        FullscreenController fullscreenController = new FullscreenController(handler);
        DisplayCapabilities displayCapabilities = new DisplayCapabilities(context);
        DeviceOrientationDetector orientationDetector = new DeviceOrientationDetector(context);
        JsCommandRunner commandRunner = new JsCommandRunner(playerCore, new JsCommandCallbacks(playerCore));
        MediaJson mediaJson = new MediaJson();
        PlayerCommands playerCommands = new PlayerCommands(playerCore, mediaJson);
        CastCommands castCommands = new CastCommands(playerCore);
        new RelatedPluginBridge(playerCore);
        JsCommandQueue commandQueue = new JsCommandQueue(commandRunner);
        new PlaybackObserver(context, eventHub.primary.playback, eventHub.primary.advertising);
        AdsCoreBridge adsCoreBridge = new AdsCoreBridge(playerCore);
        PlayerCallbackBridge playerCallbackBridge = new PlayerCallbackBridge(playerCore);

        // Cast availability is worked out again, the same way as at the top. The cast player,
        // session and controller are built only when the model prefix is not excluded and cast is
        // available.
        boolean excludedModelAgain = model.startsWith("AFT");
        if (!castModule.available) {
            castModule.available = ModuleChecker.isAvailable(castModule.className);
        }
        boolean castAvailableAgain;
        if (castModule.available) {
            new CastAvailability();
            castAvailableAgain = CastAvailability.isAvailable(context);
        } else {
            castAvailableAgain = false;
        }
        CastComponents castComponents;
        if (!excludedModelAgain && castAvailableAgain) {
            com.jwplayer.cast.a_2 castPlayer = new com.jwplayer.cast.a_2(playerCore);
            com.jwplayer.cast.d_2 castSession = new com.jwplayer.cast.d_2(castContext, mediaRouter, castPlayer,
                    handler, lifecycle, eventHub.primary.general, castCommands, configWebView);
            PlaylistItemJson castItemJson = PlaylistItemJsonFactory.create();
            MediaJson castMediaJson = new MediaJson();
            CastMediaConverter mediaConverter = new CastMediaConverter(castMediaJson);
            com.jwplayer.cast.e_2 castController = new com.jwplayer.cast.e_2(castContext, castPlayer, handler,
                    castItemJson, mediaConverter, eventHub.primary.seek, eventHub.secondary.seek, playerCommands,
                    configWebView, playerViewState);
            // Adding the controller here means it also gets the n0 notification once the player
            // exists.
            listenerList.add(castController);
            castComponents = new CastComponents(castController, castSession);
        } else {
            castComponents = null;
        }

        ConfigJson configJson = ConfigJsonFactory.create();
        WebViewSetup.Result webViewParts = WebViewSetup.create(configWebView, context, handler, eventHub,
                callbackHub, eventHub.bridges.playback, playerCore);
        PlayerSetupRelay setupRelay = new PlayerSetupRelay(eventHub.primary.general);
        // The list-based factory and the default-provider factory get the same arguments, except
        // that only the list version takes configWebView.
        List<MediaProvider> mediaProviders = MediaProviderFactory.createMediaProviders(lifecycle, configWebView,
                handler, context, jwPlayerView, playerSettings, eventHub, stateTracker, initializationRecorder,
                callbackHub, stateListeners, excludedModelAgain, listenerList, commandQueue, setupRelay,
                listenerRelay, playerCommands);
        StringRequests analyticsRequests = new StringRequests();
        MediaProviderRegistry providerRegistry = new MediaProviderRegistry(mediaProviders, handler, configWebView);
        com.longtailvideo.jwplayer.core.providers.a_2 defaultProvider = MediaProviderFactory.createDefaultProvider(
                lifecycle, handler, context, jwPlayerView, playerSettings, eventHub, stateTracker,
                initializationRecorder, callbackHub, stateListeners, excludedModelAgain, listenerList, commandQueue,
                setupRelay, listenerRelay, playerCommands);
        LifecycleEventDispatcher lifecycleDispatcher = new LifecycleEventDispatcher(lifecycle);
        // The version string is the fixed prefix followed by BuildInfo.buildId.
        String versionName = "4.6.1+" + BuildInfo.buildId;
        Context appContext = context.getApplicationContext();
        AnalyticsSession analyticsSession = new AnalyticsSession(context, analyticsRequests, lifecycleDispatcher);
        AnalyticsClock analyticsClock = new AnalyticsClock();
        AnalyticsBatch analyticsBatch = new AnalyticsBatch();
        UuidSource uuidSource = new UuidSource();
        AnalyticsFormatter analyticsFormatter = new AnalyticsFormatter();
        new AnalyticsTracker(jwPlayerView, versionName, appContext, eventHub.primary.advertising,
                eventHub.primary.volume, eventHub.primary.resize, eventHub.primary.general, analyticsSession,
                lifecycleDispatcher, analyticsClock, analyticsBatch, uuidSource, analyticsFormatter);

        NetworkMonitor networkMonitor = NetworkMonitors.create(context);
        PlaybackCommands playbackCommands =
                new PlaybackCommands(playerCore, stateTracker, castComponents, relatedController);
        ExecutorFactory executorFactory = new ExecutorFactory();
        com.longtailvideo.jwplayer.core.c_2 corePlayer = new com.longtailvideo.jwplayer.core.c_2(context, lifecycle,
                handler, configWebView, jwPlayerView, playerConfig, eventHub.bridges.playback,
                eventHub.primary.playback, eventHub.primary.playlist, eventHub.primary.seek,
                eventHub.primary.viewability, eventHub.primary.general, eventHub.primary.cast, stateTracker,
                fullscreenController, playbackGate, networkMonitor, webViewParts.trackController,
                playerCallbackBridge, callbackHub, displayCapabilities, orientationDetector, playerCore,
                commandRunner, commandQueue, webViewParts.stateRelay, webViewParts.jsInterface, configJson,
                webViewParts.webChromeHandler, controlsContainer, relatedController, castComponents,
                providerRegistry, defaultProvider, playbackCommands, executorFactory);
        SurfaceManager surfaceManager = new SurfaceManager(context, jwPlayerView, handler, stateTracker);
        com.longtailvideo.jwplayer.player.c_2 mediaPlayer = new com.longtailvideo.jwplayer.player.c_2(context,
                lifecycle, jwPlayerView, handler, stateTracker, playerSettings, eventHub.primary.advertising,
                eventHub.primary.controls, surfaceManager, callbackHub.executor);

        OptionalModule imaModule = OptionalModule.IMA;
        if (!imaModule.available) {
            imaModule.available = ModuleChecker.isAvailable(imaModule.className);
        }
        // IMA and VAST ad handling is built only when the IMA module is present. Otherwise the
        // providers and core player go on without these hooks.
        if (imaModule.available) {
            ImaProviderHook imaProviderHook = new ImaProviderHook(providerRegistry);
            AdPodJson adPodJson = new AdPodJson();
            AdBreakJson adBreakJson = new AdBreakJson();
            int sdkInt = Build.VERSION.SDK_INT;
            com.jwplayer.ima.f_2 imaViewTracker = new com.jwplayer.ima.f_2(viewGroup, sdkInt);
            ImaEventParser imaEventParser = new ImaEventParser();
            ImaErrorParser imaErrorParser = new ImaErrorParser();
            ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();
            new com.jwplayer.ima.d_2(context, lifecycle, configWebView, handler, playerCore, viewGroup,
                    imaProviderHook, imaViewTracker, mediaPlayer, corePlayer, stateTracker,
                    eventHub.primary.viewability, eventHub.primary.advertising, adPodJson, adBreakJson,
                    imaEventParser, imaErrorParser, imaSdkFactory, setupRelay, adsCoreBridge);
            AdScheduleJson adScheduleJson = new AdScheduleJson();
            VastParser vastParser = new VastParser();
            new VastAdController(viewGroup, configWebView, handler, context, lifecycle, corePlayer,
                    playbackCommands, playerCore, vastParser, eventHub.primary.playback, eventHub.primary.playlist,
                    eventHub.primary.seek, playbackGate, providerRegistry, adScheduleJson,
                    eventHub.primary.general, adsCoreBridge);
        }
        new JsPlayerBinding(configWebView, corePlayer, playbackCommands, eventHub.primary.advertising,
                eventHub.primary.general);
        StorageHelper storageHelper = new StorageHelper();
        Scheduler scheduler = new Scheduler();
        UrlResolver urlResolver = new UrlResolver();
        CaptionsJson captionsJson = new CaptionsJson();
        PlayerSetupController setupController = new PlayerSetupController(context, configWebView,
                webViewParts.trackController, webViewParts.jsInterface, networkMonitor, storageHelper, scheduler,
                urlResolver, captionsJson);
        PlayerAssembly.Parts parts =
                new PlayerAssembly.Parts(corePlayer, setupController, providerRegistry, playbackCommands);
        com.longtailvideo.jwplayer.core.c_2 assembledPlayer = parts.core;
        DeviceOrientationDetector uiOrientationDetector = new DeviceOrientationDetector(context);
        // The commands below use the tracker held by the assembled core's field l, not
        // stateTracker.
        PlaybackStateTracker coreStateTracker = assembledPlayer.l;
        SettingsCommands settingsCommands = new SettingsCommands(playerCore);
        CaptionsCommands captionsCommands = new CaptionsCommands(playerCore, coreStateTracker);
        CastProviderSwitcher castProviderSwitcher =
                new CastProviderSwitcher(assembledPlayer.C, assembledPlayer.M);
        FullscreenController coreFullscreenController = assembledPlayer.m;
        PlaylistItemJson loaderItemJson = PlaylistItemJsonFactory.create();
        ProviderState providerState = assembledPlayer.w.a();
        PlaylistLoader playlistLoader = new PlaylistLoader(handler, configWebView, providerState, loaderItemJson);
        Lifecycle surfaceLifecycle = owner.getLifecycle();
        PlayerSurfaceCommands surfaceCommands = new PlayerSurfaceCommands(playerCore);
        com.longtailvideo.jwplayer.player.e_2 playerLifecycleObserver = new com.longtailvideo.jwplayer.player.e_2(
                surfaceLifecycle, handler, jwPlayerView, surfaceCommands, eventHub.primary.general,
                eventHub.primary.advertising);
        PlaybackTracker playbackTracker = new PlaybackTracker(eventHub.primary.seek, eventHub.primary.playback,
                eventHub.primary.playlist, parts.providerManager);
        listenerList.add(playbackTracker);
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService("accessibility");
        Lifecycle uiLifecycle = owner.getLifecycle();
        com.jwplayer.ui.a_2 uiEventRouter = new com.jwplayer.ui.a_2(uiLifecycle, handler,
                eventHub.primary.playback, eventHub.primary.playlist, eventHub.primary.advertising,
                eventHub.primary.cast, accessibilityManager);
        // Both viewability dispatchers are put in the observer's h list, so the primary and
        // secondary sets each get what it sends there.
        playerLifecycleObserver.h.add(eventHub.primary.viewability);
        playerLifecycleObserver.h.add(eventHub.secondary.viewability);
        ControlbarState controlbarState = new ControlbarState(eventHub.primary.general, eventHub.primary.playback,
                eventHub.primary.playlist, eventHub.primary.advertising);
        NextUpTimer nextUpTimer = new NextUpTimer();
        NextUpController nextUpController =
                new NextUpController(context, eventHub.primary.playlist, stringRequests, nextUpTimer);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        ThumbnailParser thumbnailParser = new ThumbnailParser();
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(requestQueue, eventHub.primary.playlist,
                eventHub.primary.seek, eventHub.primary.general, thumbnailParser);
        CastSessionManager sessionManager = castContext != null ? castContext.getSessionManager() : null;
        com.jwplayer.ui.c_2 uiManager = new com.jwplayer.ui.c_2(uiOrientationDetector, controlbarState, uiDefaults,
                eventHub.primary, eventHub.secondary, assembledPlayer, parts.playerControl, handler, uiEventRouter,
                listenerList, nextUpController, mediaRouter, sessionManager, listenerRelay, thumbnailLoader,
                playlistBridge, settingsCommands, captionsCommands, controlsEvents, castProviderSwitcher,
                relatedController, playerViewState);
        ControlsBinder controlsBinder = new ControlsBinder(controlsContainer, handler, uiManager, owner);
        // aspect ratio bounds handed to picture-in-picture
        Rational minAspectRatio = new Rational(42, 100);
        Rational maxAspectRatio = new Rational(23, 10);
        Lifecycle pipLifecycle = owner.getLifecycle();
        // The chained assignment stores the controller in assembledPlayer.O and also keeps it in a
        // local for the UI and API objects below.
        com.longtailvideo.jwplayer.pip.b_2 pipController = assembledPlayer.O =
                new com.longtailvideo.jwplayer.pip.b_2(parts.playerControl, uiManager, coreStateTracker,
                        eventHub.bridges.playback, eventHub.secondary.playback, eventHub.primary.advertising,
                        closeEvents, jwPlayerView, minAspectRatio, maxAspectRatio, pipLifecycle);
        PipCommands pipCommands = new PipCommands(playerCore);
        PipModeHandler pipModeHandler = new PipModeHandler(context, parts.playerControl, pipCommands,
                eventHub.primary.advertising, eventHub.primary.playlist, eventHub.primary.general,
                coreStateTracker);
        ControlsOverlayHelper overlayHelper = new ControlsOverlayHelper();
        new FullscreenLayoutController(jwPlayerView, assembledPlayer, controlsContainer,
                eventHub.primary.advertising, eventHub.secondary.advertising, eventHub.primary.resize,
                eventHub.primary.controls, eventHub.primary.general, pipController, overlayHelper, pipCommands,
                pipModeHandler);
        ProviderListener providerListener = new ProviderListener(parts.providerManager);
        QualityCommands qualityCommands = new QualityCommands(playerCore, coreStateTracker);
        Lifecycle apiLifecycle = owner.getLifecycle();
        EventWiring.Dispatchers secondary = eventHub.secondary;
        com.jwplayer.api.a_2 player = new com.jwplayer.api.a_2(apiLifecycle, handler, jwPlayerView, configWebView,
                assembledPlayer, parts.setupController, coreStateTracker, coreFullscreenController, playbackTracker,
                stateListeners, playlistLoader, initializationRecorder, playerSettings, playbackGate, callbackHub,
                playerLifecycleObserver, eventHub.bridges.playback, eventHub.primary.viewability,
                secondary.playback, secondary.advertising, secondary.audio, secondary.buffer, secondary.captions,
                secondary.controls, secondary.metadata, secondary.playlist, secondary.quality, secondary.related,
                secondary.sharing, secondary.pip, secondary.seek, secondary.viewability, secondary.volume,
                secondary.general, secondary.resize, secondary.cast, uiManager, uiEventRouter, controlsBinder,
                pipController, providerListener, playlistBridge, pipCommands, pipModeHandler, settingsCommands,
                captionsCommands, castProviderSwitcher, relatedPluginBridge, qualityCommands, parts.playerControl);
        // playerListener is added last, so its n0 call is queued after every component added
        // earlier. A null entry gets no post.
        listenerList.add(playerListener);
        // This is queued before the n0 posts, so fullscreen is set up before any listener hears
        // about the player. Both run only after createPlayer has returned.
        handler.post(() -> setUpFullscreen(coreFullscreenController, jwPlayerView, context, handler, owner));
        // This loop runs synchronously, so anything added to the list after it would not be
        // notified.
        for (a_2.a_3 listener : listeners) {
            if (listener != null) {
                // The lambda captures this iteration's listener, so each entry gets its own post
                // and its own n0 call.
                handler.post(() -> notifyInitialized(listener, player));
            }
        }
        return player;
    }

    /**
     * Delivers the finished API object to one listener. It runs on the shared handler after
     * createPlayer has returned.
     */
    private static void notifyInitialized(a_2.a_3 listener, com.jwplayer.api.a_2 player) {
        listener.n0(player);
    }

    /**
     * If the controller already has a fullscreen handler, only its layout params are refreshed.
     * Otherwise a default handler is built, but only when context is an Activity. For any other
     * context a warning is logged and the controller is left with no handler.
     */
    private static void setUpFullscreen(FullscreenController controller, JWPlayerView view, Context context,
                                        Handler handler, LifecycleProvider owner) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewFullscreenHandler fullscreenHandler = controller.fullscreenHandler;
        // Both checks read controller.fullscreenHandler. When one is already set, the whole
        // default-building block is skipped.
        if (fullscreenHandler != null) {
            fullscreenHandler.updateLayoutParams(layoutParams);
        }
        if (controller.fullscreenHandler == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                SystemUiFlags systemUiFlags = new SystemUiFlags();
                OrientationFlags orientationFlags = new OrientationFlags();
                ScreenFlags screenFlags = new ScreenFlags();
                DialogHelper dialogHelper = new DialogHelper();
                FullscreenDefaults defaults =
                        new FullscreenDefaults(systemUiFlags, orientationFlags, screenFlags, dialogHelper);
                // The dialog must exist before the SystemUiDelegate, which takes its window's
                // decor view.
                Dialog dialog = new FullscreenDialog(activity, view.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                Lifecycle lifecycle = owner.getLifecycle();
                SystemUiDelegate systemUiDelegate = new SystemUiDelegate(activity, lifecycle, handler,
                        dialog.getWindow().getDecorView());
                DeviceOrientationDelegate orientationDelegate =
                        new DeviceOrientationDelegate(activity, lifecycle, handler);
                ViewParent parent = view.getParent();
                // A null result skips the RecyclerView search, so only ListView ancestors are
                // looked for.
                Class recyclerViewClass = ModuleChecker.findClass("androidx.recyclerview.widget.RecyclerView",
                        "androidx.recyclerview.widget.RecyclerView");
                // 0: no list parent, 1: inside a ListView, 2: inside a RecyclerView
                int containerType;
                findContainer:
                {
                    // The RecyclerView search runs first and climbs all the way to the root, so a
                    // ListView nested inside a RecyclerView (or the reverse) still gives 2. That
                    // loop uses up parent, which is why the ListView search re-reads
                    // view.getParent().
                    if (recyclerViewClass != null) {
                        for (; parent != null; parent = parent.getParent()) {
                            if (recyclerViewClass.isInstance(parent)) {
                                containerType = 2;
                                break findContainer;
                            }
                        }
                    }
                    ViewParent listParent = view.getParent();
                    while (true) {
                        if (listParent == null) {
                            containerType = 0;
                            break;
                        }
                        if (listParent instanceof ListView) {
                            containerType = 1;
                            break;
                        }
                        listParent = listParent.getParent();
                    }
                }
                FullscreenStrategy strategy;
                // 1 maps to the ListView strategy and 2 to the RecyclerView strategy. Anything
                // else, which here means 0, falls back to the dialog strategy with the defaults'
                // dialog helper.
                if (containerType != 1) {
                    if (containerType != 2) {
                        DialogHelper defaultDialogHelper = defaults.dialogHelper;
                        strategy = new DialogFullscreenStrategy(view, dialog, defaultDialogHelper);
                    } else {
                        strategy = new RecyclerViewFullscreenStrategy(view, handler, dialog);
                    }
                } else {
                    strategy = new ListViewFullscreenStrategy(view, dialog);
                }
                (controller.fullscreenHandler =
                        new DefaultFullscreenHandler(strategy, orientationDelegate, systemUiDelegate))
                        .setFullscreen(controller.fullscreen);
                // The new handler is saved on the controller and given the controller's current
                // fullscreen flag at once. The return keeps the warning from being logged.
                return;
            }
            // Reached only when no handler was set and context is not an Activity.
            Log.w("JWPlayer",
                    "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
        }
    }
}
