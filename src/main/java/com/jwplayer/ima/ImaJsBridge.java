/*
 * Exposes a JavaScript interface named ImaNativePlugin on a WebView so page script can drive
 * native IMA ads. Every exposed call except setCues only posts its work to the handler, so session
 * work runs in call order on that handler's thread, not on the thread the WebView calls the
 * interface on. init must come first: it tears down any earlier session, builds SDK settings and a
 * fresh ImaVideoAdPlayer, and creates the ImaAdController session that requestAds, playAd,
 * requestVmap, mute, pauseAd and skipAd act on. destroy tears the session and ad player down. Ad
 * errors are passed to the session's tracker and tell the page to unblock content.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import ads.ContentProgressAdapter;
import ads.ImaSettingsFactory;
import adloader.AdDisplayFactory;
import adloader.AdFactory;
import adloader.AdRequestFactory;
import ima.ads.AdsLoaderFactory;
import adevents.AdBridge;
import app.player.events.EventDispatcher;
import events.AdEvent2;
import events.ViewableEvent;
import app.json.AdBreakJson;
import app.json.AdConfigSerializer;
import ima.ImaAdsConfig;
import playback.PlayerManager;
import app.provider.ChangeRegistry;
import app.provider.UrlResolver;
import track.TrackInfo;
import webbridge.AdEventSender;
import webbridge.CueSink;
import webbridge.PlayerController;

public final class ImaJsBridge {
    private final Context context;
    private final Lifecycle lifecycleOwner;
    private final Handler handler;
    final AdEventSender jsExecutor;
    private final ViewGroup adContainer;
    private final ContentProgressAdapter displayContainerFactory;
    private final WebViewTracker webViewHolder;
    private final PlayerManager playerEvents;
    private final CueSink cueSink;
    private final PlayerController contentProgress;
    private final EventDispatcher<ViewableEvent> contentCallbacks;

    private final EventDispatcher<AdEvent2> adEventCallbacks;
    private final AdConfigSerializer jsonParser;

    private final AdBreakJson adBreakParser;
    private final AdDisplayFactory adDisplayFactory;
    private final AdFactory adFactory;
    private final ImaSdkFactory imaSdkFactory;
    /**
     * Change registry given to each new ImaVideoAdPlayer, which registers on it when an ad plays
     * and releases itself on any change.
     */
    private ChangeRegistry renderingSettings;
    private AdBridge adsLoader;
    /**
     * Settings of the latest init, replaced on every initSdk call.
     */
    ImaSdkSettings settings;
    /**
     * Current ad session, null before the first init and after destroy; requestAds, playAd and
     * requestVmap use it without a null check, so init must have run before them.
     */
    private ImaAdController session;
    /**
     * Ad player built for the current session, kept so destroyAds can reset it.
     */
    private ImaVideoAdPlayer adPlayer;
    private AdErrorEvent.AdErrorListener adErrorListener;
    /**
     * Tracker that ad errors are reported to; set from the session only after requestAds parses
     * its breaks, and neither destroy nor a new init clears it.
     */
    ImaAdTracker errorListener;

    public ImaJsBridge(Context context, Lifecycle lifecycleOwner, WebView webView, Handler handler, AdEventSender jsExecutor, ViewGroup adContainer, ContentProgressAdapter displayContainerFactory, WebViewTracker webViewHolder, PlayerManager playerEvents, CueSink cueSink, PlayerController contentProgress, EventDispatcher<ViewableEvent> contentCallbacks, EventDispatcher<AdEvent2> adEventCallbacks, AdConfigSerializer jsonParser, AdBreakJson adBreakParser, AdDisplayFactory adDisplayFactory, AdFactory adFactory, ImaSdkFactory imaSdkFactory, ChangeRegistry renderingSettings, AdBridge adsLoader) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.handler = handler;
        this.jsExecutor = jsExecutor;
        this.adContainer = adContainer;
        this.displayContainerFactory = displayContainerFactory;
        this.webViewHolder = webViewHolder;
        this.playerEvents = playerEvents;
        this.cueSink = cueSink;
        this.contentProgress = contentProgress;
        this.contentCallbacks = contentCallbacks;
        this.adEventCallbacks = adEventCallbacks;
        this.jsonParser = jsonParser;
        this.adBreakParser = adBreakParser;
        this.adDisplayFactory = adDisplayFactory;
        this.adFactory = adFactory;
        this.imaSdkFactory = imaSdkFactory;
        this.renderingSettings = renderingSettings;
        this.adsLoader = adsLoader;
        final ImaJsBridge bridge = this;
        // Registration is posted rather than done inline, so the interface is added on the
        // handler's thread after the constructor returns.
        handler.post(() -> bridge.addJsInterface(webView));
        // On any IMA ad error: log it, report it to the tracker when one has been set, and tell
        // the page script to unblock content.
        this.adErrorListener = new AdErrorEvent.AdErrorListener() {
            @Override
            public final void onAdError(final AdErrorEvent adErrorEvent) {
                Log.e("IMADBG", "Ad Error: " + adErrorEvent.getError().getMessage());
                final ImaAdTracker listener = ImaJsBridge.this.errorListener;
                if (listener != null) {
                    listener.reportError(adErrorEvent);
                }
                ImaJsBridge.this.jsExecutor.sendAdEvent("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
            }
        };
    }
    /**
     * Tears the session down in order: destroy the ads manager, detach the ad WebView held by the
     * session's tracker, release the ads loader, then drop the session; the ad player is reset
     * separately. With nothing set it does nothing.
     */
    private void destroyAds() {
        if (this.session != null) {
            BaseManager adsManager = this.session.adsManager;
            if (adsManager != null) {
                adsManager.destroy();
                this.session.adsManager = null;
            }
            WebViewTracker webViewTracker = this.session.webViewContainer;
            if (webViewTracker != null) {
                WebView webView = webViewTracker.webView;
                if (webView != null) {
                    webViewTracker.container.removeView(webView);
                }
            }
            this.session.releaseAdsLoader();
            this.session = null;
        }
        if (this.adPlayer != null) {
            this.adPlayer.reset();
            this.adPlayer = null;
        }
    }
    private void addJsInterface(WebView webView) {
        webView.addJavascriptInterface(this, "ImaNativePlugin");
    }

    private void requestVmapAds(String url) {
        this.playAdBreaks(new String[]{url}, true);
    }
    /**
     * Settings come from the JSON config when it parses; with null JSON or a JSONException,
     * default settings are made and given the device locale in lower case, e.g. en_US becomes
     * en_us.
     */
    private void initSdk(String jsonSettings, String tagUrl) {
        // Any earlier session and ad player are torn down before new ones replace them, so
        // repeated init calls do not leave an old ads manager alive.
        this.destroyAds();
        ImaSdkSettings settings = null;
        if (jsonSettings != null) {
            try {
                settings = ImaSettingsFactory.createSettings(this.imaSdkFactory, this.jsonParser.parseAdConfig(jsonSettings));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (settings == null) {
            settings = this.imaSdkFactory.createImaSdkSettings();
            Locale deviceLocale = this.context.getResources().getConfiguration().locale;
            String languageCode = deviceLocale.toString().toLowerCase(Locale.US);
            settings.setLanguage(languageCode);
        }
        this.settings = settings;
        UrlResolver resolver = new UrlResolver();
        Lifecycle owner = this.lifecycleOwner;
        PlayerManager playerEvents = this.playerEvents;
        CueSink cueSink = this.cueSink;
        PlayerController contentProgress = this.contentProgress;
        ChangeRegistry registry = this.renderingSettings;
        // A fresh ad player for each init; it is stored in adPlayer and handed to the new session.
        ImaVideoAdPlayer videoAdPlayer = new ImaVideoAdPlayer(owner, playerEvents, cueSink, contentProgress, registry, resolver);
        ViewGroup container = this.adContainer;
        ImaSdkFactory.createAdDisplayContainer(container, videoAdPlayer);
        AdsLoaderFactory adsLoaderFactory = new AdsLoaderFactory();
        // Settings parsed from JSON may carry no language; the device locale then fills it in the
        // same way as the default branch.
        String currentLang = this.settings.getLanguage();
        if (currentLang == null || currentLang.isEmpty()) {
            Locale deviceLocale = this.context.getResources().getConfiguration().locale;
            String languageCode = deviceLocale.toString().toLowerCase(Locale.US);
            this.settings.setLanguage(languageCode);
        }
        ImaSdkFactory sdkFactory = this.imaSdkFactory;
        ContentProgressAdapter displayFactory = this.displayContainerFactory;
        WebViewTracker webViewTracker = this.webViewHolder;
        CueSink cueSink2 = this.cueSink;
        PlayerController contentProgress2 = this.contentProgress;
        EventDispatcher<ViewableEvent> contentCallbacks = this.contentCallbacks;
        EventDispatcher<AdEvent2> adEventCallbacks = this.adEventCallbacks;
        Lifecycle owner2 = this.lifecycleOwner;
        Handler handler = this.handler;
        ViewGroup container2 = this.adContainer;
        Context context = this.context;
        AdErrorEvent.AdErrorListener errorListener = this.adErrorListener;
        AdBridge boundary = this.adsLoader;
        AdRequestFactory requestFactory = new AdRequestFactory();
        // the loader is shared and only created on first init
        if (ImaSdkLoader.instance == null) {
            ImaAdsConfig requestTracker = new ImaAdsConfig();
            // tagUrl is used only here, so a later init with a different tagUrl still reuses the
            // loader built from the first one.
            ImaSdkLoader.instance = new ImaSdkLoader(owner2, handler, requestTracker, requestFactory, tagUrl);
        }
        ImaSdkLoader sdkLoader = ImaSdkLoader.instance;
        // Any existing session was already torn down by destroyAds at the start of init.
        this.session = new ImaAdController(this, sdkFactory, displayFactory, webViewTracker, videoAdPlayer, cueSink2, contentProgress2, contentCallbacks, adEventCallbacks, sdkLoader, adsLoaderFactory, container2, context, this.settings, errorListener, owner2, handler, boundary);
        this.adPlayer = videoAdPlayer;
    }

    /**
     * Parses the page's JSON ad breaks and starts them as non-VMAP, with preload chosen by the
     * page. On a JSONException nothing is started and errorListener stays as it was.
     */
    private void loadAdBreaks(String jsonBreaks, boolean preload) {
        try {
            List<AdBreak> breaks = this.adBreakParser.parseAdBreaks(jsonBreaks);
            this.session.startAdBreaks(breaks, false, preload);
            // Only this path points ad-error reports at the session's tracker; playAd and
            // requestVmap leave whatever was set before.
            this.errorListener = this.session.adTracker;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing before init has made a session.
     */
    private void setMuted(boolean muted) {
        if (this.session == null) {
            return;
        }
        this.session.playbackController.setMute(muted);
    }
    private void playAdBreaksOnce(String[] adTagUrls) {
        this.playAdBreaks(adTagUrls, false);
    }
    /**
     * Wraps each tag URL in its own AdBreak with only tag and offset set, keeping the given order,
     * so two URLs give two breaks. Breaks from this path are always started with preload true;
     * isVmap is true only when coming from requestVmap.
     */
    private void playAdBreaks(String[] adTagUrls, boolean isVmap) {
        List<AdBreak> breaks = new ArrayList<>(adTagUrls.length);
        for (String tagUrl : adTagUrls) {
            AdBreak adBreak = new AdBreak.Builder()
                    .tag(tagUrl)
                    .offset("")
                    .build();
            breaks.add(adBreak);
        }
        this.session.startAdBreaks(breaks, isVmap, true);
    }
    /**
     * Does nothing while no session or no ads manager exists.
     */
    private void skipCurrentAd() {
        if (this.session == null) {
            return;
        }
        AdsManager manager = this.session.adsManager; 
        if (manager != null) {
            manager.skip();
        }
    }

    /**
     * Pauses or resumes the current ads manager, and does nothing without a session or manager.
     */
    private void setAdPaused(boolean paused) {
        if (this.session == null) {
            return;
        }
        AdsManager adsManager = this.session.adsManager;
        if (adsManager == null) {
            return;
        }
        if (paused) {
            adsManager.pause();
        } else {
            adsManager.resume();
        }

    }

    /**
     * Teardown is queued behind any init or request already posted, so it acts on the session
     * those leave.
     */
    @JavascriptInterface
    public final void destroy() {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.destroyAds());
    }
    /**
     * Settings JSON and tag URL arrive as strings; parsing happens later on the handler thread.
     */
    @JavascriptInterface
    public final void init(final String jsonSettings, final String tagUrl) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.initSdk(jsonSettings, tagUrl));
    }
    @JavascriptInterface
    public final void mute(final boolean muted) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.setMuted(muted));
    }

    @JavascriptInterface
    public final void pauseAd(boolean paused) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.setAdPaused(paused));
    }

    @JavascriptInterface
    public final void playAd(String[] urls) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.playAdBreaksOnce(urls));
    }

    @JavascriptInterface
    public final void requestAds(final String jsonBreaks, final boolean preload) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.loadAdBreaks(jsonBreaks, preload));
    }

    /**
     * Starts a single-URL break as VMAP through the same path that playAd uses.
     */
    @JavascriptInterface
    public final void requestVmap(final String tagUrl) {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.requestVmapAds(tagUrl));
    }

    /**
     * Unlike the other exposed methods, runs directly on the calling thread. Each cue becomes a
     * TrackInfo built from String.valueOf of its time with Advertisement and ads labels, e.g.
     * 12.5f gives 12.5 and 30f gives 30.0.
     */
    @JavascriptInterface
    public final void setCues(float[] timeCues) {
        List<TrackInfo> trackInfo = new ArrayList<>(timeCues.length);
        for (float cue : timeCues) {
            String time = String.valueOf(cue);
            TrackInfo track = new TrackInfo(time, null, "Advertisement", "ads");
            trackInfo.add(track);
        }
        // The whole list goes over in one call; an empty array passes an empty list.
        this.cueSink.setCues(trackInfo);
    }

    @JavascriptInterface
    public final void skipAd() {
        final ImaJsBridge bridge = this;
        this.handler.post(() -> bridge.skipCurrentAd());
    }
}
