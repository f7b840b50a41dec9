/*
 * Builds a fully wired JW player whose playback logic runs in the page loaded into configWebView,
 * and returns it as a PlayerApi. For each of 18 event groups, createPlayer makes a parser, a
 * primary (A) and a secondary (B) dispatcher, and a bridge tied to configWebView; it then bundles
 * them into one ParserSet.SourcePair, which every later component reads from. Next it builds the
 * command objects, the state tracker, the optional cast and ad parts, the media providers, the
 * core, the UI managers, picture-in-picture and the PlayerApiImpl. It ends by posting work to the
 * calling thread's handler: the fullscreen setup first, then one init call for each non-null
 * listener collected along the way. The calling thread must be the main thread, and the posted
 * steps run only after createPlayer has returned.
 */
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
import androidx.lifecycle.LifecycleOwner;
import androidx.mediarouter.media.MediaRouter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.api.PlayerApiImpl;
import com.jwplayer.cast.CastJsBridge;
import com.jwplayer.cast.CastProvider;
import com.jwplayer.cast.CastStateBridge;
import com.jwplayer.ima.ImaJsBridge;
import com.jwplayer.ima.WebViewTracker;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.ControlsVisibilityController;
import com.jwplayer.ui.UiComponentManager;
import com.jwplayer.ui.views.ControlsContainerView;
import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.longtailvideo.jwplayer.core.PageBridge;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.pip.PictureInPictureController;
import com.longtailvideo.jwplayer.player.AdController;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.longtailvideo.jwplayer.player.PlaybackController;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import adevents.AdBridge;
import adloader.AdDisplayFactory;
import adloader.AdFactory;
import ads.ContentProgressAdapter;
import ads.dai.DaiAdsManagerFactory;
import ads.dai.DaiJsBridge;
import ads.player.AdPolicy;
import ads.player.ErrorBeaconSender;
import ads.player.OmAdController;
import ads.player.PendingActions;
import ads.player.PositionMapper;
import analytics.AnalyticsConfig;
import auth.TokenProvider;

import app.captions.ChapterTrackController;
import app.captions.WebVttChapterParser;
import app.controls.PlayerViewModel;
import app.config.PlayerDependencies;
import app.crypto2.XxteaCipher;
import app.event.parse.AdvertisingEventParser;
import app.event.parse.AudioEventParser;
import app.event.parse.AudioTrackEventParser;
import app.event.parse.BufferEventParser;
import app.event.parse.CaptionsEventParser;
import app.event.parse.CastEventParser;
import app.event.parse.ControlsEventParser;
import app.event.parse.ErrorTracker;
import app.event.parse.FullscreenEventParser;
import app.event.parse.InteractionEventParser;
import app.event.parse.LifecycleEventParser;
import app.event.parse.MetadataEventParser;
import app.event.parse.ParserSet;
import app.event.parse.PlayerStateEventParser;
import app.event.parse.PlaylistEventParser;
import app.event.parse.PlaylistItemEventParser;
import app.event.parse.QualityEventParser;
import app.event.parse.SeekEventParser;
import app.event.parse.SetupEventParser;
import app.event.parse.ViewableEventParser;
import app.feed.FeedTracker;
import app.feed.RelatedController;
import app.feed.RelatedPluginBridge;
import app.host.HostContainer;
import app.json.AdBreakJson;
import app.json.AdConfigSerializer;
import app.json.AnalyticsJson;
import app.json.PlayerConfigJson;
import app.json.PlayerConfigJsonFactory;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import app.json.CaptionSerializer;
import app.json.ImaDaiSettingsSerializer;
import app.mediaprovider.MediaProvider;
import app.mediaprovider.PlayerSetupRelay;
import app.util.ResourceReader;
import app.player.events.AdEventDispatcher;
import app.player.events.AudioTrackEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.CaptionsEventDispatcher;
import app.player.events.CastEventDispatcher;
import app.player.events.ClickEventRouter;
import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.MediaSourceEventDispatcher;
import app.player.events.MetadataEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaybackEventRouter;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.QualityEventDispatcher;
import app.player.events.SeekEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;
import app.player.events.ViewableEventRouter;
import app.player.events.VolumeEventRouter;
import app.playerbridge.AdClickHandler;
import app.playerbridge.AdUiController;
import app.playerbridge.AudioTrackSelector;
import app.playerbridge.MuteController;
import app.playerbridge.QualitySelector;
import app.playerbridge.ScriptBridgeHolder;
import app.playerbridge.SubtitlesTrackSelector;
import app.playerbridge.WebPlayerControls;
import app.playerbridge.WebPlayerLoader;
import app.provider.ActiveProviderTracker;

import bridge.ErrorEventBridge;
import bridge.JavascriptEventBridge;
import bridge.PlayerEventBridge;
import bridge.PluginEventBridge;
import bridge.QualityEventBridge;

import bridge2.PlaylistBridge;

import callbacks.ExecutorAdapter;
import callbacks.HandlerExecutor;

import cast.CaptionTrackMapper;
import cast.CastAvailability;
import cast.CastSessionHolder;

import events.AdEvent2;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.CastEvent;
import events.ControlsEvent;
import events.DrawerEvent;
import events.FullscreenEvent;
import events.PanelEvent;
import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.ViewEvent;
import events.ViewableEvent;
import events.VolumeEvent;

import fullscreen.FullscreenController;
import fullscreen.FullscreenHandler;

import fullscreenhandler.DefaultFullscreenHandler;
import fullscreenhandler.FullscreenDialog;

import fullscreenstrategy.DialogFullscreenStrategy;
import fullscreenstrategy.FullscreenStrategy;
import fullscreenstrategy.ListViewFullscreenStrategy;
import fullscreenstrategy.RecyclerViewFullscreenStrategy;

import gating.PlaybackGate;

import media.MediaController;

import metadata.ListenerRegistry;
import metadata.MetadataDispatcher;
import metadata.ProviderAnalyticsBinder;

import player.events.CaptionEvents;
import player.events.CloseEvents;
import player.events.ControlsEvents;
import player.events.WarningEvents;

import purchase.strings.ResourceStringProvider;

import state.JsCommandRunner;
import webbridge.PlaybackStateTracker;

import support.PendingIntentCallbackProxy;

import thumbnails.ThumbnailSource;

import ui.controls.ControlsPresenter;

import util.AssetReader;
import util.ModuleChecker;
import util.OptionalModule;

import webbridge.PlayerEventEmitter;
import webbridge.PlaylistItemCallbackController;
import webbridge.ToggleHolder;
import webbridge.VolumeControlStreamController;

import player.events2.PlayerUiElement;
import webbridge2.ButtonClickBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Build a fully configured JW player wired to a WebView backend, exposing every event stream.
 */
public final class PlayerFactory {

    public static PlayerApi createPlayer(Context context,
                                   LifecycleOwner owner,
                                   JWPlayerView jwPlayerView,
                                   ViewGroup viewGroup,
                                   WebView configWebView,
                                   PlayerConfig playerConfig,
                                   PlayerApi.PluginListener playerListener) {
        // The cast module flag lives on a shared enum constant. Once it is true, ModuleChecker is
        // not asked again in this process; while it is false, every call checks again.
        OptionalModule castModule = OptionalModule.CHROMECAST;
        if (!castModule.available) {
            castModule.available = ModuleChecker.isPresent(castModule.identifier);
        }
        // Cast is treated as available only when the module is on the classpath and
        // CastAvailability also agrees for this context.
        boolean castAvailable;
        if (castModule.available) {
            castAvailable = CastAvailability.isAvailable(context);
        } else {
            castAvailable = false;
        }
        String model = Build.MODEL;
        // cast is never set up on models starting with "AFT"
        boolean excludedModel = model.startsWith("AFT");
        MediaRouter mediaRouter;
        CastContext castContext;
        // castContext and mediaRouter are either both set from the application context or both
        // null. Everything that uses them later, such as the session manager, has to accept null.
        if (!excludedModel && castAvailable) {
            castContext = CastContext.getSharedInstance(context.getApplicationContext());
            mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        } else {
            castContext = null;
            mediaRouter = null;
        }
        // This is a no-argument Handler, so it is bound to the calling thread's looper. Because of
        // the main-thread check further down, that is the main looper, which mainHandler below
        // also uses. Nearly every component gets this handler, and all the closing posts go
        // through it.
        Handler handler = new Handler();
        ArrayList<PlayerApi.PluginListener> listeners;
        // raw view of the same list, it also collects components that are added as listeners
        ArrayList listenerList = listeners = new ArrayList<>();
        // This dispatcher is not in any bridge's dispatcher array. It is only handed to
        // PlayerFactory2.createPlayers and UiComponentManager.
        SeekEventDispatcher listenerRelay = new SeekEventDispatcher(handler);
        Looper mainLooper = context.getMainLooper();
        Handler mainHandler = new Handler(mainLooper);
        // Callbacks in PlayerDependencies reach the main looper through mainHandler, wrapped first
        // in HandlerExecutor and then in ExecutorAdapter.
        HandlerExecutor handlerExecutor = new HandlerExecutor(mainHandler);
        ExecutorAdapter executorAdapter = new ExecutorAdapter(handlerExecutor);
        PlayerDependencies callbackHub = new PlayerDependencies(executorAdapter, playerConfig);
        Context applicationContext = context.getApplicationContext();
        // One JsEvaluator over configWebView, built on the application context, is shared by
        // nearly every command object below.
        JsEvaluator playerCore = new JsEvaluator(applicationContext, configWebView);
        PlaylistBridge playlistBridge = new PlaylistBridge(playerCore);
        MediaController uiDefaults = new MediaController();
        RelatedPluginBridge relatedPluginBridge = new RelatedPluginBridge(playerCore);
        new ButtonClickBridge(configWebView, handler);
        ControlsEvents controlsEvents = new ControlsEvents(playerCore);
        CloseEvents closeEvents = new CloseEvents(playerCore);

        // every event group has a primary and a secondary dispatcher fed by one JavaScript bridge
        AdEventDispatcher advertisingDispatcherA = new AdEventDispatcher(handler);
        // Each bridge gets the same arguments: a fresh Handler on the calling thread, the shared
        // handler, configWebView, its own handler name, the event class, its parser, and its two
        // dispatchers in A-then-B order. Only the argument list of the error, metadata and quality
        // bridges (no event class) and the plugin bridges (an extra plugin name) differs.
        AdEventDispatcher advertisingDispatcherB = new AdEventDispatcher(handler);
        AdvertisingEventParser advertisingEventParser = new AdvertisingEventParser();
        JavascriptEventBridge advertisingEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "AdvertisingEventHandler", AdEvent2.class,
                advertisingEventParser,
                new AdEventDispatcher[]{advertisingDispatcherA, advertisingDispatcherB});

        PlaylistEventDispatcher playlistDispatcherA = new PlaylistEventDispatcher(handler);
        PlaylistEventDispatcher playlistDispatcherB = new PlaylistEventDispatcher(handler);
        PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
        PlaylistEventParser playlistEventParser = new PlaylistEventParser(playlistItemJson);
        JavascriptEventBridge playlistEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "PlaylistEventHandler", PlaylistEvent.class,
                playlistEventParser,
                new PlaylistEventDispatcher[]{playlistDispatcherA, playlistDispatcherB});

        // Both playback dispatchers, the secondary one included, are given playlistDispatcherA and
        // advertisingDispatcherA.
        PlaybackEventDispatcher playbackDispatcherA =
                new PlaybackEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        PlaybackEventDispatcher playbackDispatcherB =
                new PlaybackEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        ErrorTracker errorTracker = new ErrorTracker();
        PlayerStateEventParser playbackEventParser = new PlayerStateEventParser();
        // The playback bridge is an ErrorEventBridge. It takes no event class, and it takes
        // errorTracker as an extra argument.
        ErrorEventBridge playbackEventBridge = new ErrorEventBridge(
                new Handler(), handler, configWebView, "PlaybackEventHandler", playbackEventParser,
                new PlaybackEventDispatcher[]{playbackDispatcherA, playbackDispatcherB},
                errorTracker);

        AudioTrackEventDispatcher audioDispatcherA = new AudioTrackEventDispatcher(handler);
        AudioTrackEventDispatcher audioDispatcherB = new AudioTrackEventDispatcher(handler);
        AudioTrackEventParser audioEventParser = new AudioTrackEventParser();
        JavascriptEventBridge audioEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "AudioEventHandler", AudioEvent.class, audioEventParser,
                new AudioTrackEventDispatcher[]{audioDispatcherA, audioDispatcherB});

        BufferEventDispatcher bufferDispatcherA = new BufferEventDispatcher(handler);
        BufferEventDispatcher bufferDispatcherB = new BufferEventDispatcher(handler);
        BufferEventParser bufferEventParser = new BufferEventParser();
        JavascriptEventBridge bufferEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "BufferEventHandler", BufferEvent.class, bufferEventParser,
                new BufferEventDispatcher[]{bufferDispatcherA, bufferDispatcherB});

        CaptionsEventDispatcher captionsDispatcherA = new CaptionsEventDispatcher(handler);
        CaptionsEventDispatcher captionsDispatcherB = new CaptionsEventDispatcher(handler);
        CaptionsEventParser captionsEventParser = new CaptionsEventParser();
        JavascriptEventBridge captionsEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "CaptionsEventHandler", CaptionsEvent.class,
                captionsEventParser,
                new CaptionsEventDispatcher[]{captionsDispatcherA, captionsDispatcherB});

        ControlsEventDispatcher controlsDispatcherA = new ControlsEventDispatcher(handler);
        ControlsEventDispatcher controlsDispatcherB = new ControlsEventDispatcher(handler);
        ControlsEventParser controlsEventParser = new ControlsEventParser();
        JavascriptEventBridge controlsEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "ControlsEventHandler", ControlsEvent.class,
                controlsEventParser,
                new ControlsEventDispatcher[]{controlsDispatcherA, controlsDispatcherB});

        // As with playback, both metadata dispatchers take the primary playlist and advertising
        // dispatchers.
        MetadataEventDispatcher metadataDispatcherA =
                new MetadataEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        MetadataEventDispatcher metadataDispatcherB =
                new MetadataEventDispatcher(handler, playlistDispatcherA, advertisingDispatcherA);
        MetadataEventParser metadataEventParser = new MetadataEventParser();
        PlayerEventBridge metadataEventBridge = new PlayerEventBridge(
                new Handler(), handler, configWebView, "MetadataEventHandler", metadataEventParser,
                new MetadataEventDispatcher[]{metadataDispatcherA, metadataDispatcherB});

        QualityEventDispatcher qualityDispatcherA = new QualityEventDispatcher(handler);
        QualityEventDispatcher qualityDispatcherB = new QualityEventDispatcher(handler);
        QualityEventParser qualityEventParser = new QualityEventParser();
        QualityEventBridge qualityEventBridge = new QualityEventBridge(
                new Handler(), handler, configWebView, "QualityEventHandler", qualityEventParser,
                new QualityEventDispatcher[]{qualityDispatcherA, qualityDispatcherB});

        PlaybackEventRouter relatedDispatcherA = new PlaybackEventRouter(handler);
        PlaybackEventRouter relatedDispatcherB = new PlaybackEventRouter(handler);
        PlaylistItemJson relatedItemJson = PlaylistItemJsonFactory.create();
        PlaylistItemEventParser relatedEventParser = new PlaylistItemEventParser(relatedItemJson);
        // PluginEventBridge takes a trailing plugin name, here "related"; the sharing bridge below
        // passes "sharing".
        PluginEventBridge relatedEventBridge = new PluginEventBridge<>(
                new Handler(), handler, configWebView, "RelatedEventHandler", DrawerEvent.class,
                relatedEventParser,
                new PlaybackEventRouter[]{relatedDispatcherA, relatedDispatcherB},
                "related");

        ClickEventRouter sharingDispatcherA = new ClickEventRouter(handler);
        ClickEventRouter sharingDispatcherB = new ClickEventRouter(handler);
        InteractionEventParser sharingEventParser = new InteractionEventParser();
        PluginEventBridge sharingEventBridge = new PluginEventBridge<>(
                new Handler(), handler, configWebView, "SharingEventHandler", ViewEvent.class,
                sharingEventParser,
                new ClickEventRouter[]{sharingDispatcherA, sharingDispatcherB},
                "sharing");

        MediaSourceEventDispatcher pipDispatcherA = new MediaSourceEventDispatcher(handler);
        MediaSourceEventDispatcher pipDispatcherB = new MediaSourceEventDispatcher(handler);
        LifecycleEventParser pipEventParser = new LifecycleEventParser();
        JavascriptEventBridge pipEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "PipEventHandler", PanelEvent.class, pipEventParser,
                new MediaSourceEventDispatcher[]{pipDispatcherA, pipDispatcherB});

        // Both seek routers also take the primary playlist and advertising dispatchers, just as
        // the playback and metadata pairs do.
        SeekEventRouter seekDispatcherA =
                new SeekEventRouter(handler, playlistDispatcherA, advertisingDispatcherA);
        SeekEventRouter seekDispatcherB =
                new SeekEventRouter(handler, playlistDispatcherA, advertisingDispatcherA);
        SeekEventParser seekEventParser = new SeekEventParser();
        JavascriptEventBridge seekEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "SeekEventHandler", SeekEvent.class, seekEventParser,
                new SeekEventRouter[]{seekDispatcherA, seekDispatcherB});

        ViewableEventRouter viewabilityDispatcherA = new ViewableEventRouter(handler);
        ViewableEventRouter viewabilityDispatcherB = new ViewableEventRouter(handler);
        ViewableEventParser viewabilityEventParser = new ViewableEventParser();
        JavascriptEventBridge viewabilityEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "ViewabilityEventHandler", ViewableEvent.class,
                viewabilityEventParser,
                new ViewableEventRouter[]{viewabilityDispatcherA, viewabilityDispatcherB});

        VolumeEventRouter volumeDispatcherA = new VolumeEventRouter(handler);
        VolumeEventRouter volumeDispatcherB = new VolumeEventRouter(handler);
        AudioEventParser volumeEventParser = new AudioEventParser();
        JavascriptEventBridge volumeEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "VolumeEventHandler", VolumeEvent.class, volumeEventParser,
                new VolumeEventRouter[]{volumeDispatcherA, volumeDispatcherB});

        SetupEventDispatcher generalDispatcherA = new SetupEventDispatcher(handler);
        SetupEventDispatcher generalDispatcherB = new SetupEventDispatcher(handler);
        SetupEventParser generalEventParser = new SetupEventParser();
        JavascriptEventBridge generalEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "GeneralEventHandler", SetupEvent.class,
                generalEventParser,
                new SetupEventDispatcher[]{generalDispatcherA, generalDispatcherB});

        FullscreenEventRouter resizeDispatcherA = new FullscreenEventRouter(handler);
        FullscreenEventRouter resizeDispatcherB = new FullscreenEventRouter(handler);
        FullscreenEventParser resizeEventParser = new FullscreenEventParser();
        JavascriptEventBridge resizeEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "ResizeEventHandler", FullscreenEvent.class, resizeEventParser,
                new FullscreenEventRouter[]{resizeDispatcherA, resizeDispatcherB});

        CastEventDispatcher castDispatcherA = new CastEventDispatcher(handler);
        CastEventDispatcher castDispatcherB = new CastEventDispatcher(handler);
        CastEventParser castEventParser = new CastEventParser();
        JavascriptEventBridge castEventBridge = new JavascriptEventBridge<>(
                new Handler(), handler, configWebView, "CastEventHandler", CastEvent.class, castEventParser,
                new CastEventDispatcher[]{castDispatcherA, castDispatcherB});

        // The bridges are passed in their fixed group order, followed by the listeners list.
        // Because that list is passed by reference, components added to it later in this method
        // are also in the list EventSources holds.
        ParserSet.EventSources bridges = new ParserSet.EventSources(advertisingEventBridge, playlistEventBridge,
                playbackEventBridge, audioEventBridge, bufferEventBridge, captionsEventBridge,
                controlsEventBridge, metadataEventBridge, qualityEventBridge,
                relatedEventBridge, sharingEventBridge,
                pipEventBridge, seekEventBridge, viewabilityEventBridge,
                volumeEventBridge, generalEventBridge, resizeEventBridge,
                castEventBridge, listeners);
        // The primary and secondary ParserDependencies use the same positional order as the
        // bridges. Swapping two arguments would pair one group's bridge with another group's
        // dispatchers.
        ParserSet.ParserDependencies primaryDispatchers = new ParserSet.ParserDependencies(advertisingDispatcherA,
                playlistDispatcherA, playbackDispatcherA, audioDispatcherA, bufferDispatcherA,
                captionsDispatcherA, controlsDispatcherA, metadataDispatcherA, qualityDispatcherA,
                relatedDispatcherA, sharingDispatcherA, pipDispatcherA, seekDispatcherA,
                viewabilityDispatcherA, volumeDispatcherA, generalDispatcherA, resizeDispatcherA,
                castDispatcherA);
        ParserSet.ParserDependencies secondaryDispatchers = new ParserSet.ParserDependencies(advertisingDispatcherB,
                playlistDispatcherB, playbackDispatcherB, audioDispatcherB, bufferDispatcherB,
                captionsDispatcherB, controlsDispatcherB, metadataDispatcherB, qualityDispatcherB,
                relatedDispatcherB, sharingDispatcherB, pipDispatcherB, seekDispatcherB,
                viewabilityDispatcherB, volumeDispatcherB, generalDispatcherB, resizeDispatcherB,
                castDispatcherB);
        // From here on, eventHub.primary, eventHub.secondary and eventHub.sources are the only
        // ways the rest of the graph reaches the dispatchers and bridges.
        ParserSet.SourcePair eventHub = new ParserSet.SourcePair(bridges, primaryDispatchers, secondaryDispatchers);

        // stateListeners is shared by PlayerFactory2.createPlayers and PlayerApiImpl.
        ListenerRegistry stateListeners = new ListenerRegistry();
        MetadataDispatcher initializationRecorder = new MetadataDispatcher();
        // This is the first entry in the listener list, so its init call is posted before that of
        // any other listener.
        listenerList.add(initializationRecorder);

        // The same settings object goes to the media providers, PlaybackController and
        // PlayerApiImpl.
        ExoPlayerSettingImpl playerSettings = new ExoPlayerSettingImpl();
        // DaiJsBridge (built only when IMA is present) and PlayerApiImpl share this gate.
        PlaybackGate playbackGate = new PlaybackGate();
        ControlsContainerView controlsContainer = jwPlayerView.getControlsContainer();
        new PlayerFactory2();
        new WebViewSetup();
        // RelatedController and the ErrorBeaconSender near the end share one StringRequests.
        StringRequests stringRequests = new StringRequests();

        FeedTracker feedTracker = new FeedTracker(relatedPluginBridge);
        RelatedController relatedController = new RelatedController(context, eventHub.primary.cursor,
                eventHub.primary.bridge, eventHub.sources.clockChannel, feedTracker, stringRequests);
        // CastProvider and UiComponentManager share one ToggleHolder.
        ToggleHolder playerViewState = new ToggleHolder();
        Lifecycle lifecycle = owner.getLifecycle();
        // createPlayer must run on the main thread. Otherwise it throws IllegalStateException
        // here, before any listener is registered or anything is posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called from the main thread!");
        }
        // callbackHub gets playlist-item events from the primary bridge and setup errors from the
        // primary provider.
        eventHub.primary.bridge.addListener(PlaylistEvent.PLAYLIST_ITEM, callbackHub);
        eventHub.primary.provider.addListener(SetupEvent.SETUP_ERROR, callbackHub);

        // This one tracker is passed to the providers, WebPlayerControls, PlayerCore,
        // HostContainer, PlaybackController and the IMA bridge. It is built from the primary
        // dispatcher fields plus playerConfig.
        PlaybackStateTracker stateTracker = new PlaybackStateTracker(eventHub.primary.cursor,
                eventHub.primary.adapter, eventHub.primary.dispatcher, eventHub.primary.emitter,
                eventHub.primary.factory, eventHub.primary.bridge, eventHub.primary.index,
                eventHub.primary.mapper, eventHub.primary.observer, eventHub.primary.gateway,
                eventHub.primary.queue, eventHub.primary.provider, playerConfig);
        // The controller goes into PlayerCore. The fullscreen setup and the API later read it back
        // as assembledPlayer.fullscreenController.
        FullscreenController fullscreenController = new FullscreenController(handler);
        JsCommandRunner commandRunner = new JsCommandRunner(playerCore, new PageBridge(playerCore));
        CaptionSerializer mediaJson = new CaptionSerializer();
        // playerCommands (CaptionEvents) is shared by CastProvider and the media providers.
        CaptionEvents playerCommands = new CaptionEvents(playerCore, mediaJson);
        WarningEvents castCommands = new WarningEvents(playerCore);
        new RelatedPluginBridge(playerCore);
        // PlayerEventEmitter runs its commands through JsCommandRunner, which sends them to the
        // page by way of playerCore and a PageBridge.
        PlayerEventEmitter commandQueue = new PlayerEventEmitter(commandRunner);
        new VolumeControlStreamController(context, eventHub.primary.cursor, eventHub.primary.adapter);
        // The IMA and DAI bridges below share this AdBridge.
        AdBridge adsCoreBridge = new AdBridge(playerCore);

        // Cast is checked a second time in the same way. If the first check already set the module
        // flag, ModuleChecker is skipped here and only CastAvailability runs again.
        boolean excludedModelAgain = model.startsWith("AFT");
        if (!castModule.available) {
            castModule.available = ModuleChecker.isPresent(castModule.identifier);
        }
        boolean castAvailableAgain;
        if (castModule.available) {
            castAvailableAgain = CastAvailability.isAvailable(context);
        } else {
            castAvailableAgain = false;
        }
        CastSessionHolder castComponents;
        // Cast parts are built only when this second check passes. They use the castContext and
        // mediaRouter obtained from the first check.
        if (!excludedModelAgain && castAvailableAgain) {
            CastStateBridge castPlayer = new CastStateBridge(playerCore);
            CastJsBridge castSession = new CastJsBridge(castContext, mediaRouter, castPlayer,
                    handler, lifecycle, eventHub.primary.provider, castCommands, configWebView);
            PlaylistItemJson castItemJson = PlaylistItemJsonFactory.create();
            CaptionSerializer castMediaJson = new CaptionSerializer();
            CaptionTrackMapper mediaConverter = new CaptionTrackMapper(castMediaJson);
            // CastProvider takes the mapper field of both the primary and the secondary dispatcher
            // sets.
            CastProvider castController = new CastProvider(castContext, castPlayer, handler,
                    castItemJson, mediaConverter, eventHub.primary.mapper, eventHub.secondary.mapper, playerCommands,
                    configWebView, playerViewState);
            // Adding CastProvider to the listener list means it also gets an init call once
            // createPlayer has returned.
            listenerList.add(castController);
            castComponents = new CastSessionHolder(castController, castSession);
        } else {
            // A null CastSessionHolder is what WebPlayerControls and PlayerCore receive when cast
            // is off.
            castComponents = null;
        }

        PlayerConfigJson configJson = PlayerConfigJsonFactory.create();
        // The setup returns the client and reporter used by WebPlayerLoader, as well as the
        // eventBridge whose cue listeners the control bar joins later.
        WebViewSetup.WebViewComponents webViewParts = WebViewSetup.setup(configWebView, context, handler, eventHub,
                callbackHub, eventHub.sources.clockChannel, playerCore);
        PlayerSetupRelay setupRelay = new PlayerSetupRelay(eventHub.primary.provider);
        // The media providers get most of the shared state built so far, including the listener
        // list (so they can add to it) and the model exclusion flag.
        List<MediaProvider> mediaProviders = PlayerFactory2.createPlayers(lifecycle, configWebView,
                handler, context, jwPlayerView, playerSettings, eventHub, stateTracker, initializationRecorder,
                callbackHub, stateListeners, excludedModelAgain, listenerList, commandQueue, setupRelay,
                listenerRelay, playerCommands);
        // Only ActiveProviderTracker wraps the providers list. The core, the IMA hook, DAI, the
        // pending-intent proxy and the analytics binder all reach the providers through it.
        ActiveProviderTracker providerRegistry = new ActiveProviderTracker(mediaProviders, handler, configWebView);
        // The player's own analytics sender is no part of this build; the page gets the analytics
        // values from WebPlayerLoader.

        AnalyticsConfig networkMonitor = new AnalyticsConfig(context);
        WebPlayerControls playbackCommands =
                new WebPlayerControls(playerCore, stateTracker, castComponents, relatedController);
        // PlayerCore gathers the tracker, the fullscreen controller, the provider registry, the
        // cast holder (which may be null) and a fresh config JSON serializer.
        PlayerCore corePlayer = new PlayerCore(playerCore, stateTracker, fullscreenController, providerRegistry,
                castComponents, configJson, playerConfig);

        HostContainer surfaceManager = new HostContainer(context, jwPlayerView, handler, stateTracker);
        // PlaybackController works on the view through HostContainer and uses the same tracker and
        // settings as the providers.
        PlaybackController mediaPlayer = new PlaybackController(context, lifecycle, jwPlayerView, handler,
                stateTracker, playerSettings, eventHub.primary.adapter, eventHub.primary.gateway, surfaceManager,
                playerConfig);

        OptionalModule imaModule = OptionalModule.IMA;
        if (!imaModule.available) {
            imaModule.available = ModuleChecker.isPresent(imaModule.identifier);
        }
        // Both ad bridges exist only when the IMA module is on the classpath. Neither is stored,
        // so whatever they need to stay alive must be set up in their constructors.
        if (imaModule.available) {
            ContentProgressAdapter imaProviderHook = new ContentProgressAdapter(providerRegistry);
            AdConfigSerializer adPodJson = new AdConfigSerializer();
            AdBreakJson adBreakJson = new AdBreakJson();
            // The tracker takes the host viewGroup and the running SDK level.
            WebViewTracker imaViewTracker = new WebViewTracker(viewGroup, Build.VERSION.SDK_INT);
            AdDisplayFactory imaEventParser = new AdDisplayFactory();
            AdFactory imaErrorParser = new AdFactory();
            ImaSdkFactory imaSdkFactory = ImaSdkFactory.getInstance();
            new ImaJsBridge(context, lifecycle, configWebView, handler, playerCore, viewGroup,
                    imaProviderHook, imaViewTracker, mediaPlayer, corePlayer, stateTracker,
                    eventHub.primary.notifier, eventHub.primary.adapter, adPodJson, adBreakJson,
                    imaEventParser, imaErrorParser, imaSdkFactory, setupRelay, adsCoreBridge);
            // The VAST client is the page's own; its native controller is not in this code.
            // Server-side ads: the page's DAI plugin; its streams play in the page's providers.
            new DaiJsBridge(viewGroup, configWebView, handler, context, owner, corePlayer, playbackCommands,
                    playerCore, new DaiAdsManagerFactory(), eventHub.primary.cursor, eventHub.primary.bridge,
                    eventHub.primary.mapper, playbackGate, providerRegistry, new ImaDaiSettingsSerializer(),
                    eventHub.primary.provider, adsCoreBridge);
        }
        TokenProvider storageHelper = new TokenProvider();
        XxteaCipher scheduler = new XxteaCipher();
        AssetReader urlResolver = new AssetReader();
        AnalyticsJson captionsJson = new AnalyticsJson();
        // The loader takes the WebView client and reporter from the WebViewSetup parts, plus the
        // analytics config and helper objects built just above.
        WebPlayerLoader setupController = new WebPlayerLoader(context, configWebView,
                webViewParts.client, webViewParts.reporter, networkMonitor, storageHelper, scheduler,
                urlResolver, captionsJson);
        // From here on, the code reads the core's fields rather than the locals it was built from.
        PlayerCore assembledPlayer = corePlayer;
        ResourceStringProvider uiOrientationDetector = new ResourceStringProvider(context);
        // The commands below use the tracker held by the assembled core, which is stateTracker.
        PlaybackStateTracker coreStateTracker = assembledPlayer.plugins;
        QualitySelector settingsCommands = new QualitySelector(playerCore);
        AudioTrackSelector captionsCommands = new AudioTrackSelector(playerCore, coreStateTracker);
        // Providers are switched using the core's providerSource and castSession. castSession can
        // be null when cast is off.
        SubtitlesTrackSelector castProviderSwitcher =
                new SubtitlesTrackSelector(assembledPlayer.providerSource, assembledPlayer.castSession);
        FullscreenController coreFullscreenController = assembledPlayer.fullscreenController;
        PlaylistItemJson loaderItemJson = PlaylistItemJsonFactory.create();
        // The PageBridge is fetched once, here, from the core's provider and kept by the playlist
        // item controller.
        PageBridge providerState = assembledPlayer.jsBridgeProvider.get();
        PlaylistItemCallbackController playlistLoader = new PlaylistItemCallbackController(handler, configWebView, providerState, loaderItemJson);
        Lifecycle surfaceLifecycle = owner.getLifecycle();
        AdController playerLifecycleObserver = new AdController(
                surfaceLifecycle, handler, jwPlayerView, eventHub.primary.provider,
                eventHub.primary.adapter);
        // The proxy goes into the listener list and also into PlayerApiImpl.
        PendingIntentCallbackProxy playbackTracker = new PendingIntentCallbackProxy(eventHub.primary.mapper, eventHub.primary.cursor,
                eventHub.primary.bridge, providerRegistry);
        listenerList.add(playbackTracker);
        // The string "accessibility" is the value of Context.ACCESSIBILITY_SERVICE, so the cast to
        // AccessibilityManager holds.
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService("accessibility");
        Lifecycle uiLifecycle = owner.getLifecycle();
        ControlsVisibilityController uiEventRouter = new ControlsVisibilityController(uiLifecycle, handler,
                eventHub.primary.cursor, eventHub.primary.bridge, eventHub.primary.adapter,
                eventHub.primary.registry, accessibilityManager);
        // Both notifiers are added, primary first, so the observer reaches the notifier of each
        // dispatcher set.
        playerLifecycleObserver.h.add(eventHub.primary.notifier);
        playerLifecycleObserver.h.add(eventHub.secondary.notifier);
        // This is written fully qualified because the imported PlaybackStateTracker comes from
        // webbridge, while this one is the state package's class.
        state.PlaybackStateTracker controlbarState = new state.PlaybackStateTracker(eventHub.primary.provider, eventHub.primary.cursor,
                eventHub.primary.bridge, eventHub.primary.adapter);
        ThumbnailSource nextUpController = new ThumbnailSource(context, eventHub.primary.bridge);
        // Each createPlayer call opens its own Volley queue, and only the chapter track controller
        // uses it.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        WebVttChapterParser thumbnailParser = new WebVttChapterParser();
        ChapterTrackController thumbnailLoader = new ChapterTrackController(requestQueue, eventHub.primary.bridge,
                eventHub.primary.mapper, eventHub.primary.provider, thumbnailParser);
        // Without a cast context the UI manager gets a null session manager, and mediaRouter is
        // null in that case too.
        SessionManager sessionManager = castContext != null ? castContext.getSessionManager() : null;
        // The UI manager sees both dispatcher sets and the listener list, so UI components it
        // creates can join the init calls.
        UiComponentManager uiManager = new UiComponentManager(uiOrientationDetector, controlbarState, uiDefaults,
                eventHub.primary, eventHub.secondary, assembledPlayer, playbackCommands, handler, uiEventRouter,
                listenerList, nextUpController, mediaRouter, sessionManager, listenerRelay, thumbnailLoader,
                playlistBridge, settingsCommands, captionsCommands, controlsEvents, castProviderSwitcher,
                relatedController, playerViewState);
        // The page's cues (asked for at the first frame) go to the control bar, once the manager's post has built it.
        handler.post(() -> webViewParts.eventBridge.cueListeners.add(
                (PlayerViewModel) uiManager.components.get(PlayerUiElement.CONTROLBAR)));
        // ControlsPresenter ties the view's controls container to the UI manager under the owner's
        // lifecycle.
        ControlsPresenter controlsBinder = new ControlsPresenter(controlsContainer, handler, uiManager, owner);
        // aspect ratio bounds handed to picture-in-picture
        Rational minAspectRatio = new Rational(42, 100);
        // As width over height, these bounds are 42/100 = 0.42 and 23/10 = 2.3. For example, 16:9
        // (about 1.78) lies between them, while 1:3 (about 0.33) is below the lower bound.
        Rational maxAspectRatio = new Rational(23, 10);
        Lifecycle pipLifecycle = owner.getLifecycle();
        // The chained assignment stores the controller in assembledPlayer.pipController and also
        // keeps it in a local for the UI and API objects below.
        PictureInPictureController pipController = assembledPlayer.pipController =
                new PictureInPictureController(playbackCommands, uiManager, coreStateTracker,
                        eventHub.sources.clockChannel, eventHub.secondary.cursor, eventHub.primary.adapter,
                        closeEvents, jwPlayerView, minAspectRatio, maxAspectRatio, pipLifecycle);
        ScriptBridgeHolder pipCommands = new ScriptBridgeHolder(playerCore);
        // The click handler and AdUiController share pipCommands. The click handler reads state
        // through the tracker held by the core.
        AdClickHandler pipModeHandler = new AdClickHandler(context, playbackCommands, pipCommands,
                eventHub.primary.adapter, eventHub.primary.bridge, eventHub.primary.provider,
                coreStateTracker);
        AnalyticsSource overlayHelper = new AnalyticsSource();
        // AdUiController is not stored. It is given the picture-in-picture controller built above
        // together with both adapters.
        new AdUiController(jwPlayerView, assembledPlayer, controlsContainer,
                eventHub.primary.adapter, eventHub.secondary.adapter, eventHub.primary.queue,
                eventHub.primary.gateway, eventHub.primary.provider, pipController, overlayHelper, pipCommands,
                pipModeHandler);
        ProviderAnalyticsBinder providerListener = new ProviderAnalyticsBinder(providerRegistry);
        MuteController qualityCommands = new MuteController(playerCore, coreStateTracker);
        Lifecycle apiLifecycle = owner.getLifecycle();
        ParserSet.ParserDependencies secondary = eventHub.secondary;
        // The API gets the secondary dispatcher set field by field. From the primary set it gets
        // only the notifier, and from the sources only clockChannel.
        PlayerApiImpl player = new PlayerApiImpl(apiLifecycle, handler, jwPlayerView, configWebView,
                assembledPlayer, setupController, coreStateTracker, coreFullscreenController, playbackTracker,
                stateListeners, playlistLoader, initializationRecorder, playerSettings, playbackGate, callbackHub,
                playerLifecycleObserver, eventHub.sources.clockChannel, eventHub.primary.notifier,
                secondary.cursor, secondary.adapter, secondary.dispatcher, secondary.emitter, secondary.factory,
                secondary.gateway, secondary.handler, secondary.bridge, secondary.index, secondary.journal,
                secondary.keeper, secondary.loader, secondary.mapper, secondary.notifier, secondary.observer,
                secondary.provider, secondary.queue, secondary.registry, uiManager, uiEventRouter, controlsBinder,
                pipController, providerListener, playlistBridge, pipCommands, pipModeHandler, settingsCommands,
                captionsCommands, castProviderSwitcher, relatedPluginBridge, qualityCommands, playbackCommands);
        // Open Measurement of the page's VAST ads follows the primary ad, volume, fullscreen and setup events.
        LifecycleEventDispatcher measurementLifecycle = new LifecycleEventDispatcher(owner.getLifecycle());
        // The sender shares stringRequests with RelatedController, and it uses the same lifecycle
        // dispatcher instance as the controller.
        new OmAdController(jwPlayerView, player.getVersionCode(), context, eventHub.primary.adapter,
                eventHub.primary.observer, eventHub.primary.queue, eventHub.primary.provider,
                new ErrorBeaconSender(context, stringRequests, measurementLifecycle), measurementLifecycle,
                new AdPolicy(), new PositionMapper(), new ResourceReader(), new PendingActions());
        // The caller's listener is added last, after every component. It may be null, which the
        // loop below skips.
        listenerList.add(playerListener);
        // Handler posts run in posting order. The fullscreen setup therefore runs before any init
        // call, and all of it happens after createPlayer has returned on the main thread.
        handler.post(() -> setUpFullscreen(coreFullscreenController, jwPlayerView, context, handler, owner));
        // The loop covers every entry present at this point: initializationRecorder, CastProvider
        // if built, anything createPlayers or the UI manager added, the proxy, and playerListener.
        for (PlayerApi.PluginListener listener : listeners) {
            if (listener != null) {
                // Each lambda captures its own listener together with the one shared player.
                handler.post(() -> notifyInitialized(listener, player));
            }
        }
        return player;
    }

    /**
     * Calls the listener's n0 with the built player. It runs only from the posts at the end of
     * createPlayer.
     */
    private static void notifyInitialized(PlayerApi.PluginListener listener, PlayerApiImpl player) {
        listener.n0(player);
    }

    /**
     * A fullscreen handler that already exists is kept, and only its layout params are refreshed.
     * Otherwise one is built from the view's nearest list ancestor, but only when context is an
     * Activity.
     */
    private static void setUpFullscreen(FullscreenController controller, JWPlayerView view, Context context,
                                        Handler handler, LifecycleOwner owner) {
        // These are the view's params at the time the post runs, which can differ from those at
        // createPlayer time.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FullscreenHandler fullscreenHandler = controller.fullscreenHandler;
        if (fullscreenHandler != null) {
            fullscreenHandler.updateLayoutParams(layoutParams);
        }
        // This is checked again rather than handled with an else; when a handler exists, nothing
        // below runs.
        if (controller.fullscreenHandler == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                DialogHelper dialogHelper = new DialogHelper();
                // The full-screen dialog uses the platform's black, no-title, full-screen theme.
                // The orientation and system UI delegates both work through it.
                Dialog dialog = new FullscreenDialog(activity, view.getContext(),
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                Lifecycle lifecycle = owner.getLifecycle();
                // The system UI delegate acts on the dialog's decor view, not on the activity's.
                SystemUiDelegate systemUiDelegate = new SystemUiDelegate(activity, lifecycle, handler,
                        dialog.getWindow().getDecorView());
                DeviceOrientationDelegate orientationDelegate =
                        new DeviceOrientationDelegate(activity, lifecycle, handler);
                ViewParent parent = view.getParent();
                // When RecyclerView cannot be found, findClass yields null and only ListView
                // ancestors are looked for.
                Class recyclerViewClass = ModuleChecker.findClass("androidx.recyclerview.widget.RecyclerView",
                        "androidx.recyclerview.widget.RecyclerView");
                // 0: no list parent, 1: inside a ListView, 2: inside a RecyclerView
                int containerType;
                findContainer:
                {
                    if (recyclerViewClass != null) {
                        // The whole parent chain is searched for a RecyclerView before any
                        // ListView is considered. For a view in a ListView that sits inside a
                        // RecyclerView, containerType is therefore 2.
                        for (; parent != null; parent = parent.getParent()) {
                            if (recyclerViewClass.isInstance(parent)) {
                                containerType = 2;
                                break findContainer;
                            }
                        }
                    }
                    // The ListView search restarts from the view's direct parent because the loop
                    // above has already moved parent to null.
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
                // else, which here means 0, falls back to the dialog strategy with the
                // dialog helper.
                if (containerType != 1) {
                    if (containerType != 2) {
                        strategy = new DialogFullscreenStrategy(view, dialog, dialogHelper);
                    } else {
                        strategy = new RecyclerViewFullscreenStrategy(view, handler, dialog);
                    }
                } else {
                    strategy = new ListViewFullscreenStrategy(view, dialog);
                }
                (controller.fullscreenHandler =
                        new DefaultFullscreenHandler(strategy, orientationDelegate, systemUiDelegate))
                        .setFullscreen(controller.fullscreen);
                return;
            }
            // This is reached only when no handler exists and context is not an Activity.
            // Fullscreen then stays without a handler.
            Log.w("JWPlayer",
                    "Can't create a default fullscreen handler, fullscreen disabled.  To re-enable provide a fullscreen handler via JWPlayerView.SetFullScreenHandler() ");
        }
    }
}
