package ads.dai;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import ads.ImaSettingsFactory;

import app.json.ImaDaiSettingsSerializer;
import app.player.events.EventDispatcher;
import app.playerbridge.PlayerControls;
import app.provider.ActiveProviderSource;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;

import player.events2.ViewRegistry;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import adevents.AdBridge;

import webbridge.AdEventSender;
import webbridge.CuePointListener;

import setup.PlayerSetupEvent;
import setup.SetupListeners;

/**
 * JavaScript bridge for the IMA DAI SDK.
 */
@SuppressWarnings("unused")
public final class DaiJsBridge implements SetupListeners.SetupListener {

	private final Context context;
	private final LifecycleOwner lifecycleOwner;
	private final CuePointListener listener;
	private final PlayerControls adsConfig;
	final AdEventSender playerApi;
	private final EventDispatcher<PlaybackEvent> firstFrameEvents;
	private final EventDispatcher<PlaylistEvent> playlistEvents;
	private final EventDispatcher<SeekEvent> timeEvents;
	private final ActiveProviderSource adsDataSource;
	private final ViewRegistry overlayProvider;
	private final ViewGroup container;
	private final Handler handler;
	private final DaiAdsManagerFactory factory;
	/**
	 * Null until init has run initAds and again after destroy. Pause, resume,
	 * getPreviousCuePointForStreamTime and loadStream expect it to be set.
	 */
	private DaiAdsManager adsManager;
	/**
	 * Set by onPluginConfig; when null the manager creates default settings.
	 */
	private ImaSdkSettings sdkSettings;
	private final ImaDaiSettingsSerializer settingsParser;
	private final EventDispatcher<SetupEvent> setupEvents;
	private final AdBridge adEventConfig;

	/**
	 * Subscribes to setup events and registers this bridge on the web view.
	 *
	 * @param container         view used as the ad container
	 * @param webView           webview to add javascript interface to
	 * @param handler           runs methods on ui thread
	 * @param context           - An Android {@link Context}.
	 * @param lifecycleOwner    - An Android {@link i_2}
	 * @param cuePointListener  - A callback, routed through the webbridge, that receives cue points
	 *                          and playlist changes.
	 * @param playerControls    - The {@link PlayerControls} passed to the ads manager.
	 * @param playerApi         - Sends the result of a DAI request to the web player.
	 * @param factory           - A {@link DaiAdsManagerFactory}.
	 * @param firstFrameEvents  - An {@link EventDispatcher} that dispatches a firstFrame event.
	 * @param playlistEvents    - An {@link EventDispatcher} that dispatches a playlistEvents event.
	 * @param timeEvents        - An {@link EventDispatcher} that dispatches a timeEvents event.
	 * @param overlayProvider   - A {@link ViewRegistry} that provides the overlay views.
	 * @param activeProvider    - The {@link ActiveProviderSource} passed to the ads manager.
	 * @param parser            - Parses the {@link ImaDaiSettings ImaDaiSettings} that are sent
	 *                          from the webview with
	 *                          {@link DaiJsBridge#requestStream(String, String) requestStream}
	 * @param setupEvents       - The {@link EventDispatcher} that dispatches a
	 *                          {@link SetupEvent SetupEvent}
	 * @param adEventConfig     - {@link AdEventConfig} contains the configurations for the ad
	 *                          events
	 */
	public DaiJsBridge(final ViewGroup container, final WebView webView, final Handler handler, final Context context,
                       final LifecycleOwner lifecycleOwner, final CuePointListener cuePointListener,
                       final PlayerControls playerControls,
                       final AdEventSender playerApi, final DaiAdsManagerFactory factory,
                       final EventDispatcher<PlaybackEvent> firstFrameEvents,
                       final EventDispatcher<PlaylistEvent> playlistEvents,
                       final EventDispatcher<SeekEvent> timeEvents,
                       final ViewRegistry overlayProvider,
                       final ActiveProviderSource activeProvider,
                       final ImaDaiSettingsSerializer parser,
                       final EventDispatcher<SetupEvent> setupEvents,
                       final AdBridge adEventConfig) {
		this.container = container;
		this.handler = handler;
		this.context = context;
		this.lifecycleOwner = lifecycleOwner;
		this.listener = cuePointListener;
		this.adsConfig = playerControls;
		this.playerApi = playerApi;
		this.factory = factory;
		this.firstFrameEvents = firstFrameEvents;
		this.playlistEvents = playlistEvents;
		this.timeEvents = timeEvents;
		this.overlayProvider = overlayProvider;
		this.adsDataSource = activeProvider;
		this.settingsParser = parser;
		this.setupEvents = setupEvents;
		this.adEventConfig = adEventConfig;

		setupEvents.addListener(SetupEvent.SETUP, this);

		// Posted to the handler so the interface is added on the UI thread. The web player calls
		// this bridge as "DaiNativePlugin".
		handler.post(() -> registerBridge(webView));
	}

	private void pauseAdsManager() {
		if (adsManager == null) {
			return;
		}
		adsManager.pause();
	}

	private void resumeAdsManager() {
		if (adsManager == null) {
			return;
		}
		adsManager.resume();
	}

	/**
	 * Releases the ads loader, the stream manager and the event subscriptions.
	 */
	private void destroyAds() {
		// Repeated destroy calls are harmless once the manager has been cleared.
		if (adsManager == null) {
			return;
		}
		adsManager.adBreakActive = false;
		// contentComplete runs before the listeners are removed; removing them stops the loader
		// from calling the discarded manager.
		if (adsManager.adsLoader != null) {
			adsManager.adsLoader.contentComplete();
			adsManager.adsLoader.removeAdErrorListener(adsManager);
			adsManager.adsLoader.removeAdsLoadedListener(adsManager);
			adsManager.adsLoader = null;
		}
		if (adsManager.streamManager != null) {
			adsManager.streamManager.destroy();
			adsManager.streamManager = null;
		}
		// Unsubscribes from the dispatchers and unregisters the video stream player so the old
		// manager receives no more player events.
		adsManager.unsubscribe();
		if (adsManager.videoStreamPlayer != null) {
			adsManager.videoStreamPlayer.providerSource.removeListener(adsManager.videoStreamPlayer);
		}
		adsManager = null;
	}

	private void initAds() {
		// A previous manager is torn down first, so its loader and subscriptions do not linger.
		destroyAds();
		// Overlays are read once here; views added later are not registered.
		final List<View> overlays = overlayProvider.getViews();
		adsManager = DaiAdsManagerFactory.create(context, lifecycleOwner, listener, adsConfig,
            firstFrameEvents, playlistEvents, timeEvents, container,  adsDataSource, overlays,
            sdkSettings, adEventConfig);
	}

	private void registerBridge(final WebView webView) {
		webView.addJavascriptInterface(this, "DaiNativePlugin");
	}

	/**
	 * JavaScript interface methods run on a WebView background thread, so the work is posted to
	 * the handler.
	 */
	@JavascriptInterface
	public void destroy() {
		handler.post(this::destroyAds);
	}


	/**
	 * Plugin-function exposed to the web player.
	 *
	 * @param position The location in the stream to grab previous cue points from
	 * @return JSON with the start and end of the previous unplayed cue point, or an empty string
	 */
	@JavascriptInterface
	public String getPreviousCuePointForStreamTime(final int position) {
		// Not posted, because the value must be returned synchronously to JavaScript; this runs on
		// the WebView thread.
		return adsManager.getPreviousCuePoint(position);
	}


	@JavascriptInterface
	public void init() {
		handler.post(this::initAds);
	}

	@JavascriptInterface
	public void pauseAd(final boolean enableSeek) {
		handler.post(this::pauseAdsManager);
	}

	/**
	 * Requests a DAI stream for the given settings on the UI thread; the fallback URL is
	 * reported back to the web player if the request fails.
	 */
	@JavascriptInterface
	public void requestStream(final String settings, final String fallbackUrl) {
		handler.post(() -> loadStream(settings, fallbackUrl));
	}

	@JavascriptInterface
	public void resumeAd() {
		handler.post(this::resumeAdsManager);
	}

	/**
	 * Parses the DAI settings and requests a live or VOD stream from the ads loader.
	 */
	private void loadStream(final String settings, final String fallbackUrl) {
		// Parse DAI settings from web view.
		ImaDaiSettings streamParams = null;
		try {
			// A parse failure leaves streamParams null, which takes the branch that stops ad
			// handling.
			streamParams = settingsParser.parseImaDaiSettings(settings);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Initialize ads and subscribe to player events.
		adsManager.sdkSettings = sdkSettings;
		adsManager.setupAds();
		adsManager.subscribe();

		// request stream
		if (streamParams != null) {

			if (adsManager.adsLoader != null) {
				adsManager.adsLoader.contentComplete();
			}
			DaiRequestCallback callback = new DaiRequestCallback(this);
			// The previous stream manager is destroyed before a new stream is requested.
			if (adsManager.streamManager != null) {
				adsManager.streamManager.destroy();
				adsManager.streamManager = null;
			}
			AdsLoader adsLoader = adsManager.adsLoader;
			// Removing before adding keeps each listener registered once on this loader.
			adsLoader.removeAdErrorListener(adsManager);
			adsManager.adsLoader.removeAdsLoadedListener(adsManager);
			adsManager.adsLoader.addAdErrorListener(adsManager);
			adsManager.adsLoader.addAdsLoadedListener(adsManager);
			StreamRequest request = null;
			// d() selects a live request. Otherwise e() and g() together select VOD, using DASH
			// when f() is DASH and HLS for any other value; ad tag parameters are added only when
			// a() is set.
			if (streamParams.getAssetKey() != null) {
				request = adsManager.sdkFactory.createLiveStreamRequest(streamParams.getAssetKey(), streamParams.getApiKey());
			} else if (streamParams.getCmsId() != null && streamParams.getVideoId() != null) {
				request = adsManager.sdkFactory.createVodStreamRequest(streamParams.getCmsId(), streamParams.getVideoId(),
					streamParams.getApiKey());
				if (streamParams.getStreamType() == ImaDaiSettings.StreamType.DASH) {
					request.setFormat(StreamRequest.StreamFormat.DASH);
				} else {
					request.setFormat(StreamRequest.StreamFormat.HLS);
				}
				if (streamParams.getAdTagParameters() != null) {
					request.setAdTagParameters(streamParams.getAdTagParameters());
				}
			}
			adsLoader.requestStream(request);
			// The manager and the video stream player share one callback, which reports the
			// fallback URL.
			adsManager.pendingUrl = fallbackUrl;
			adsManager.fallbackCallback = callback;
			adsManager.videoStreamPlayer.fallbackCallback = callback;
		} else {
			// No usable settings: stop ad handling and notify the listener.
			adsManager.adBreakActive = false;
			if (adsManager.adsLoader != null) {
				adsManager.adsLoader.contentComplete();
				adsManager.adsLoader.removeAdErrorListener(adsManager);
				adsManager.adsLoader.removeAdsLoadedListener(adsManager);
			}
			adsManager.unsubscribe();
			adsManager.listener.onPlaylistChanged();
		}
	}

	@Override
	public void onSetup(final PlayerSetupEvent intent) {

		// Reset so a config of neither type leaves null and the manager falls back to defaults.
		sdkSettings = null;

		if (intent.playerConfig.getAdvertisingConfig() instanceof com.jwplayer.pub.api.configuration.ads.ImaAdvertisingConfig) {
			final com.jwplayer.pub.api.configuration.ads.ImaAdvertisingConfig legacyConfig =
				(com.jwplayer.pub.api.configuration.ads.ImaAdvertisingConfig) intent.playerConfig.getAdvertisingConfig();
			sdkSettings =
				ImaSettingsFactory.createSettings(ImaSdkFactory.getInstance(), legacyConfig.imaConfig);
		} else if (intent.playerConfig
			.getAdvertisingConfig() instanceof ImaDaiAdvertisingConfig) {
			sdkSettings = ((ImaDaiAdvertisingConfig) intent.playerConfig
				.getAdvertisingConfig()).e();
		}
	}

	static final class DaiRequestCallback implements DaiAdsManager.FallbackCallback {

		final DaiJsBridge bridge;

		DaiRequestCallback(final DaiJsBridge plugin) {
			this.bridge = plugin;
		}

		@Override
		public void onFinished(final StreamResult result) {
			String functionCall;
			// JSONObject.quote escapes the URL for the script, e.g. a"b becomes "a\"b"; a null URL
			// is sent as the quoted text "null".
			functionCall = "playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
					+ JSONObject.quote(String.valueOf(result.url)) + ", " + result.success + ");";

			bridge.playerApi.sendAdEvent(functionCall, true, true);
		}
	}
}
