package ads.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import app.player.events.EventDispatcher;
import app.playerbridge.PlayerControls;
import app.provider.ActiveProviderSource;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;

import adevents.AdBridge;

import webbridge.CuePointListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class used to create a {@link DaiAdsManager}
 */
public final class DaiAdsManagerFactory {

	/**
	 * Constructs and returns a DaiAdsManager
	 *
	 * @param context           - An Android {@link android.content.Context Context}.
	 * @param lifecycleOwner    - An Android {@link i_2}
	 * @param cuePointListener  - A callback, routed through the webbridge, that receives cue points
	 *                          and playlist changes.
	 * @param playerControls    - The {@link PlayerControls} passed to the video stream player.
	 * @param firstFrameEvents  - An {@link EventDispatcher} that dispatches a firstFrame event.
	 * @param playlistEvents    - An {@link EventDispatcher} that dispatches a playlistEvents event.
	 * @param timeEvents        - An {@link EventDispatcher} that dispatches a timeEvents event.
	 * @param adContainer       - The {@link ViewGroup} used as the IMA ad container.
	 * @param activeProvider    - The {@link ActiveProviderSource} passed to the video stream player.
	 * @param overlayViews      - list of views registered as video controls overlays
	 * @param settings          - an {@link ImaSdkSettings}, or null to create default settings
	 * @param adEventConfig     - {@link AdEventConfig} contains the configurations for the ad
	 *                          events
	 * @return a DaiAdsManager
	 */
	@SuppressWarnings("unused")
	public static DaiAdsManager create(final Context context, final LifecycleOwner lifecycleOwner,
                                      final CuePointListener cuePointListener,
                                      final PlayerControls playerControls,
                                      final EventDispatcher<PlaybackEvent> firstFrameEvents,
                                      final EventDispatcher<PlaylistEvent> playlistEvents,
                                      final EventDispatcher<SeekEvent> timeEvents,
                                      final ViewGroup adContainer,
                                      final ActiveProviderSource activeProvider,
                                      final List<View> overlayViews,
                                      final ImaSdkSettings settings,
                                      final AdBridge adEventConfig) {

		// Log messages passed to this logger are discarded.
		DaiAdsManager.Logger logger = message -> noOpLog(message);
		// Starts empty and is handed to the video stream player.
		ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback> stateCallbacks = new ArrayList<>();
		CastSessionImpl videoStreamPlayer =
                new CastSessionImpl(stateCallbacks, logger, activeProvider, playlistEvents, firstFrameEvents,
                    playerControls);

		// The IMA factory is a shared singleton; the tracker and video stream player are created
		// fresh for each manager.
		ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        // A new tracker means reportProgress starts as true for every manager.
        DaiAdEventTracker adEventTracker = new DaiAdEventTracker(adEventConfig);
		// When settings is null the manager creates default IMA settings in setupAds, using the
		// device locale as the language.
		return new DaiAdsManager(context, lifecycleOwner, videoStreamPlayer, logger, cuePointListener,
            firstFrameEvents, playlistEvents, timeEvents, adContainer, overlayViews, settings,
            adEventTracker, sdkFactory);
	}

	// Discards log messages.
	private static void noOpLog(final String message) {
	}
}
