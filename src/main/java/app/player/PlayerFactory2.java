/*
 * Builds ExoPlayer-backed media providers together with their playback, cue and progress helpers.
 * createPlayers makes three providers that share the same WebView, Handler, listener list and
 * event routers. It ties each provider to the WebView through a WebViewProviderBridge that carries
 * its slot index. createPlayer wires one provider from the primary and secondary parts of the
 * source pair, then appends the cue scheduler and the provider to the shared plugin listener list,
 * in that order.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.core.providers.ExoPlayerProvider;
import com.longtailvideo.jwplayer.player.PlaybackController;

import java.util.ArrayList;
import java.util.List;

import app.config.PlayerDependencies;
import metadata.CueDispatcher;
import metadata.CueScheduler;
import metadata.ListenerRegistry;
import metadata.MetadataDispatcher;
import app.player.events.SeekEventDispatcher;
import app.player.events.SeekEventRouter;
import app.host.HostContainer;
import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import player.events.CaptionEvents;
import app.event.parse.ParserSet;
import player.events2.PreloadController;
import app.provider.ChangeRegistry;
import app.provider.UrlResolver;
import purchase.strings.ResourceStringProvider;
import webbridge.PlaybackStateTracker;
import webbridge.PlayerEventSink;
import webbridge.ProgressWatchdog;
import app.mediaprovider.MediaProvider;
import app.mediaprovider.WebViewProviderBridge;

public final class PlayerFactory2 {

   public static List<MediaProvider> createPlayers(
         Lifecycle lifecycleRegistry,
         WebView webView,
         Handler handler,
         Context context,
         JWPlayerView playerView,
         PreloadController preloadController,
         ParserSet.SourcePair sourcePair,
         PlaybackStateTracker playbackState,
         MetadataDispatcher metadataDispatcher,
         PlayerDependencies playerDependencies,
         ListenerRegistry listenerRegistry,
         boolean allowExoAutoPlay,
         List<com.jwplayer.pub.api.PlayerApi.PluginListener> listeners,
         PlayerEventSink playerEventSink,
         ChangeRegistry changeRegistry,
         SeekEventDispatcher seekEventDispatcher,
         CaptionEvents captionEvents) {
      // Slot indexes 0 to 2 match list positions, so the provider at position i is the one bridged
      // with index i.
      List<MediaProvider> playersList = new ArrayList<>(3);
      for (int i = 0; i < 3; i++) {
         ExoPlayerProvider exoPlayerProvider = createPlayer(
               lifecycleRegistry, handler, context, playerView, preloadController, sourcePair, playbackState,
               metadataDispatcher, playerDependencies, listenerRegistry, allowExoAutoPlay,
               listeners, playerEventSink, changeRegistry, seekEventDispatcher, captionEvents);
         // The bridge is not kept here; only the provider is returned.
         new WebViewProviderBridge(handler, exoPlayerProvider, i, webView);
         playersList.add(exoPlayerProvider);
      }
      return playersList;
   }

   public static ExoPlayerProvider createPlayer(
         Lifecycle lifecycleRegistry,
         Handler handler,
         Context context,
         JWPlayerView playerView,
         PreloadController preloadController,
         ParserSet.SourcePair sourcePair,
         PlaybackStateTracker playbackState,
         MetadataDispatcher metadataDispatcher,
         PlayerDependencies playerDependencies,
         ListenerRegistry listenerRegistry,
         boolean allowExoAutoPlay, List<com.jwplayer.pub.api.PlayerApi.PluginListener> listeners,
         PlayerEventSink playerEventSink,
         ChangeRegistry changeRegistry,
         SeekEventDispatcher seekEventDispatcher,
         CaptionEvents captionEvents) {
      // Each call creates its own JSON, string, watchdog, container, cue and controller objects;
      // only the arguments are shared between providers.
      PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
      ResourceStringProvider resourceStringProvider = new ResourceStringProvider(context);
      // Mappers from both the primary and secondary sources go to the progress watchdog, which
      // otherwise uses primary-source parts.
      SeekEventRouter[] mappers = {sourcePair.primary.mapper, sourcePair.secondary.mapper};
      ProgressWatchdog seekRouters = new ProgressWatchdog(handler, mappers,
            sourcePair.primary.adapter, sourcePair.primary.cursor, sourcePair.primary.provider);
      HostContainer hostContainer = new HostContainer(context, playerView, handler, playbackState);
      // This cue dispatcher is passed to both the cue scheduler and the provider, so the two work
      // on the same instance.
      CueDispatcher primary = new CueDispatcher(sourcePair.primary.handler, sourcePair.secondary.handler,
            sourcePair.primary.emitter, sourcePair.primary.provider, sourcePair.primary.cursor);
      CueScheduler cueScheduler = new CueScheduler(sourcePair.primary.bridge, sourcePair.primary.mapper, primary, listenerRegistry);
      // The list must be mutable; each createPlayer call appends two listeners, so createPlayers
      // grows it by six.
      listeners.add(cueScheduler);
      // The playback controller takes the player config from the dependencies, plus the primary
      // adapter and gateway.
      PlaybackController playbackController = new PlaybackController(context, lifecycleRegistry, playerView,
            handler, playbackState, preloadController, sourcePair.primary.adapter, sourcePair.primary.gateway,
            hostContainer, playerDependencies.playerConfig);
      UrlResolver urlResolver = new UrlResolver();
      ExoPlayerProvider exoPlayerProvider = new ExoPlayerProvider(resourceStringProvider, lifecycleRegistry, handler,
            playbackController, playbackState, sourcePair.sources.itemChannel, playerDependencies,
            cueScheduler, sourcePair.sources.hlsChannel, sourcePair.sources.clockChannel, playlistItemJson,
            metadataDispatcher, !allowExoAutoPlay, captionEvents, seekRouters, playerEventSink, urlResolver,
            changeRegistry, seekEventDispatcher, primary);
      listeners.add(exoPlayerProvider);
      return exoPlayerProvider;
   }
}
