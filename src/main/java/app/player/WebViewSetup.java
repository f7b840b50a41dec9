/*
 * Configures the player WebView and builds the bridge objects that go with it. setup sets a
 * transparent background at once, then posts each setting to the Handler, which runs them later,
 * in posting order, on its thread. The bridges, the combined injected script, the asset loader and
 * the WebViewClient are built synchronously and returned in WebViewComponents, possibly before the
 * posted settings have run. Cache mode is applied separately through configureCache.
 */
package app.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.JsEvaluator;

import androidx.webkit.WebViewAssetLoader;

import java.util.List;

import webbridge2.CueResultBridge;
import webbridge2.InitializationBridge;
import app.config.PlayerDependencies;
import buildinfo.BuildFlags;
import bridge.ErrorEventBridge;
import bridge.ScriptProvider;
import app.event.parse.ParserSet;
import webbridge.EmptyLabelProvider;
import webbridge.LabelProvider;
import app.tracking.PlaybackTimers;
import app.util.UserAgents;
import webview.ConsoleErrorHandler;
import webview.PlayerWebViewClient;

public final class WebViewSetup {

   public static final class WebViewComponents {
      public final PlayerWebViewClient client;
      public final InitializationBridge bridge;
      public final PlaybackTimers chromeBridge;
      public final LabelProvider reporter;
      public final CueResultBridge eventBridge;

      public WebViewComponents(
            PlayerWebViewClient client, InitializationBridge bridge, PlaybackTimers chromeBridge,
            LabelProvider reporter, CueResultBridge eventBridge) {
         this.client = client;
         this.bridge = bridge;
         this.chromeBridge = chromeBridge;
         this.reporter = reporter;
         this.eventBridge = eventBridge;
      }
   }

   public static WebViewComponents setup(
         WebView webView, Context context, Handler handler,
         ParserSet.SourcePair sourcePair, PlayerDependencies playerDependencies,
         ErrorEventBridge errorEventBridge, JsEvaluator playerCore) {
      // Applied immediately on the calling thread, unlike the posted settings below.
      webView.setBackgroundColor(Color.TRANSPARENT);

      // Either flag turns on remote debugging for every WebView in the process and enables wide
      // viewport.
      if (BuildFlags.enableWebViewDebug || BuildFlags.isDebugBuild) {
         handler.post(WebViewSetup::enableDebugging);
         handler.post(() -> enableWideViewport(webView));
      }

      handler.post(() -> setLayerType(webView, View.LAYER_TYPE_HARDWARE));
      handler.post(() -> enableJavaScript(webView));
      handler.post(() -> setUserAgent(webView, context));
      handler.post(() -> allowUniversalAccess(webView));
      handler.post(() -> enableDomStorage(webView));
      handler.post(() -> hideHorizontalScrollbar(webView));
      handler.post(() -> hideVerticalScrollbar(webView));
      handler.post(() -> allowAutoplay(webView));
      handler.post(() -> setChromeClient(webView, sourcePair, errorEventBridge));

      // The bridges are created here but are not attached to the WebView in this method.
      InitializationBridge bridge = new InitializationBridge(context, webView, handler, playerCore);
      CueResultBridge eventBridge = new CueResultBridge(handler, webView);
      PlaybackTimers chromeBridge = new PlaybackTimers();
      LabelProvider reporter = new EmptyLabelProvider();

      // Scripts are concatenated in list order with nothing inserted between them.
      List<ScriptProvider> scriptProviders = sourcePair.sources.handlers;
      StringBuilder sb = new StringBuilder();
      for (ScriptProvider scriptProvider : scriptProviders) {
         sb.append(scriptProvider.getScript());
      }
      String scripts = sb.toString();

      // Serves app assets on the intercept.jw domain, so a request for /assets/x.js on that domain
      // returns assets/x.js from the app package.
      WebViewAssetLoader tokenStore = new WebViewAssetLoader.Builder()
            .setDomain("intercept.jw")
            .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context))
            .build();

      PlayerWebViewClient client = new PlayerWebViewClient(context, tokenStore, playerDependencies, scripts);
      // Posted after the chrome client, so the WebViewClient is the last setting applied.
      handler.post(() -> setWebViewClient(webView, client));

      return new WebViewComponents(client, bridge, chromeBridge, reporter, eventBridge);
   }

   private static void enableDebugging() {
      WebView.setWebContentsDebuggingEnabled(true);
   }

   private static void enableWideViewport(WebView webView) {
      webView.getSettings().setUseWideViewPort(true);
   }

   /**
    * Hardware layer; the null paint leaves layer drawing unmodified.
    */
   private static void setLayerType(WebView webView, int layerTypeHardware) {
      webView.setLayerType(layerTypeHardware, null);
   }

   private static void enableJavaScript(WebView webView) {
      webView.getSettings().setJavaScriptEnabled(true);
   }

   private static void setUserAgent(WebView webView, Context context) {
      String userAgent = UserAgents.userAgent(context);
      webView.getSettings().setUserAgentString(userAgent);
   }

   private static void allowUniversalAccess(WebView webView) {
      // Sets the flag to false, so pages loaded from file URLs cannot reach content from other
      // origins.
      webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
   }

   private static void enableDomStorage(WebView webView) {
      webView.getSettings().setDomStorageEnabled(true);
   }

   private static void hideHorizontalScrollbar(WebView webView) {
      webView.setHorizontalScrollBarEnabled(false);
   }

   private static void hideVerticalScrollbar(WebView webView) {
      webView.setVerticalScrollBarEnabled(false);
   }

   private static void allowAutoplay(WebView webView) {
      // Lets media in the page start without a user gesture.
      webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
   }

   private static void setChromeClient(WebView webView, ParserSet.SourcePair sourcePair, ErrorEventBridge errorEventBridge) {
      WebChromeClient chromeClient = new ConsoleErrorHandler(sourcePair.primary.provider, errorEventBridge);
      webView.setWebChromeClient(chromeClient);
   }

   private static void setWebViewClient(WebView webView, PlayerWebViewClient client) {
      webView.setWebViewClient(client);
   }

   private static void setCacheMode2(WebView webView) {
      WebSettings settings = webView.getSettings();
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
   }

   /**
    * Not called by setup. It runs directly on the caller's thread, which must be the WebView's
    * thread, and makes every load skip the cache.
    */
   public static void configureCache(WebView webView) {
      setCacheMode2(webView);
   }
}
