/*
 * Drives an ad overlay view drawn over the player. The constructor subscribes to ad, fullscreen
 * and controls events and adds a hidden, full-size overlay to the container. The overlay gets a
 * playback listener that sends its button actions to the script bridge, the fullscreen handler,
 * the click handler and the ad playback controller. Ad break start and end swap the overlay with
 * the regular controls; impressions and metadata fill its labels and skip settings, and time
 * events drive its countdown and progress bar. The fullscreen flag and the overlay's label and
 * skip-offset fields carry state from one event to later ones.
 */
package jwplayer.ads.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.ui.views.ControlsContainerView;

import ad.view.AdOverlayView;
import app.event2.ActionEvent;
import app.event2.ControlEvent;
import app.event2.ItemDetails;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.PlaylistItemModel;
import app.event2.TimedCueEvent;
import app.event2.ToggleEvent2;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.playback.AdPlaybackController;
import app.player.events.AdEventDispatcher;
import app.player.events.ControlsEventDispatcher;
import app.player.events.EventDispatcher;
import app.playerbridge.AdClickHandler;
import app.playerbridge.ScriptBridgeHolder;
import events.AdEvent2;
import events.ControlsEvent;
import events.FullscreenEvent;
import resources.R;
import webbridge.FullscreenHandler;

public final class AdOverlayPresenter implements PlayerEventListeners.SeekListener,
    PlayerEventListeners.BufferListener,
    PlayerEventListeners.ReadyListener,
    PlayerEventListeners.PlaylistItemListener,
    PlayerEventListeners.QualityListener,
    PlayerEventListeners.CaptionListener,
    PlayerEventListeners.TimeListener,
    PlaylistListeners.PlaylistErrorListener,
    PlaylistListeners.PlaylistMetadataListener {

  public final FrameLayout container;
  public final ControlsContainerView controlsView;
  public final EventDispatcher<FullscreenEvent> fullscreenEvents;
  public final ControlsEventDispatcher controlsEvents;
  private final FullscreenHandler playerController;
  private final boolean vmapConfig;
  private final VastAdvertisingConfig adConfig;
  private final PlaybackListener playbackListener;
  public final AdEventDispatcher adEvents;
  private boolean fullscreen;
  private String clickUrl;
  private String adDescription;
  private final PlayerApi player;
  private final AdPlaybackController adPlaybackController;
  private final ScriptBridgeHolder jsBridge;
  private final AdClickHandler adActionHandler;
  public final AdOverlayView adView;

  public AdOverlayPresenter(@NonNull VastAdvertisingConfig adConfig, @NonNull FrameLayout container,
                            @NonNull ControlsContainerView controlsView, @NonNull FullscreenHandler playerController,
                            @NonNull AdEventDispatcher adEvents, @NonNull EventDispatcher<FullscreenEvent> fullscreenEvents,
                            @NonNull ControlsEventDispatcher controlsEvents, @NonNull PlayerApi player,
                            @NonNull AdPlaybackController adPlaybackController, @NonNull ScriptBridgeHolder jsBridge,
                            @NonNull AdClickHandler adActionHandler) {
    this.container = container;
    this.controlsView = controlsView;
    this.adEvents = adEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.controlsEvents = controlsEvents;
    this.playerController = playerController;
    this.fullscreen = false;
    this.adConfig = adConfig;
    this.vmapConfig = adConfig instanceof VmapAdvertisingConfig;
    this.clickUrl = "";
    this.adDescription = "";
    this.player = player;
    this.adPlaybackController = adPlaybackController;
    this.jsBridge = jsBridge;
    this.adActionHandler = adActionHandler;
    // Subscribes to seven ad events plus the fullscreen and controls events; the dispatchers then
    // call the matching on* methods below.
    adEvents.addListener(AdEvent2.AD_IMPRESSION, this);
    adEvents.addListener(AdEvent2.AD_BREAK_START, this);
    adEvents.addListener(AdEvent2.AD_BREAK_END, this);
    adEvents.addListener(AdEvent2.AD_PLAY, this);
    adEvents.addListener(AdEvent2.AD_PAUSE, this);
    adEvents.addListener(AdEvent2.AD_TIME, this);
    adEvents.addListener(AdEvent2.AD_META, this);
    fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    controlsEvents.addListener(ControlsEvent.CONTROLS, this);
    // Overlay buttons act through this listener. Toggling fullscreen requests the opposite of the
    // flag last set by onFullscreen, and pause, resume and skip are sent as script commands over
    // the bridge.
    this.playbackListener = new PlaybackListener() {
      @Override
      public void toggleFullscreen() {
        playerController.setFullscreen(!fullscreen);
      }

      @Override
      public void resumeAd() {
        jsBridge.bridge.sendAdEvent("playerInstance.pauseAd(false);", true, true);
      }

      @Override
      public void pauseAd() {
        jsBridge.bridge.sendAdEvent("playerInstance.pauseAd(true);", true, true);
      }

      @Override
      public void skipAd() {
        jsBridge.bridge.sendAdEvent("playerInstance.skipAd();", true, true);
      }

      @Override
      public void openAdClickthrough() {
        AdOverlayPresenter.this.adActionHandler.openAdClickUrl();
      }

      @Override
      public boolean isAdPlaying() {
        return AdOverlayPresenter.this.adPlaybackController.isAdPlaying();
      }

      @Override
      public void togglePlayback() {
        // Checks the controller's current state first, so a single button can both play and pause.
        if (AdOverlayPresenter.this.adPlaybackController.isPlaying()) {
          AdOverlayPresenter.this.adPlaybackController.pause();
        } else {
          AdOverlayPresenter.this.adPlaybackController.play();
        }
      }
    };
    Context context = container.getContext();

    // The overlay starts hidden and fills the container; onAdBreakStart decides when it becomes
    // visible.
    AdOverlayView adOverlayView = new AdOverlayView(context);
    adOverlayView.setVisibility(View.GONE);

    container.addView(adOverlayView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

    adOverlayView.setOnPlaybackListener(this.playbackListener);

    this.adView = adOverlayView;
  }

  /**
   * Stores the new state so toggleFullscreen can request the opposite next time, and passes it on
   * to the overlay.
   */
  @Override
  public final void onFullscreen(ToggleEvent2 toggleEvent) {
    this.fullscreen = toggleEvent.isEnabled();
    this.adView.setIsFullscreen(this.fullscreen);
  }

  @Override
  public final void onAdMeta(ItemDetails itemDetails) {
    // The value read here is used as the skip offset. It is kept in the overlay's state field, and
    // onControls shows the skip button only when that field is greater than zero.
    int skipOffset = itemDetails.getSort();
    this.adView.setAdMessage(this.adConfig.getAdMessage());
    this.adView.state = skipOffset;
    this.adView.skipButton.setSkipOffset(skipOffset);
    this.adView.skipButton.setSkipMessage(this.adConfig.getSkipMessage());
    this.adView.skipButton.setSkipText(this.adConfig.getSkipText());
  }

  @Override
  public final void onAdBreakEnd(MediaConfigEvent mediaConfigEvent) {
    // Reverses onAdBreakStart: the click listeners are removed, the overlay is hidden and the
    // regular controls become visible again.
    this.adView.clearClickListeners();
    this.adView.setVisibility(View.GONE);
    this.controlsView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAdPlay(ControlEvent controlEvent) {
    this.controlsView.setVisibility(View.GONE);
    this.adView.setPlayButtonStatus(true);
  }

  @Override
  public final void onAdImpression(PlaylistItemModel playlistItem) {
    // The info label is shown only for a thumbnail value that is neither null nor empty.
    String thumbnailUrl = playlistItem.getThumbnail();
    this.adView.infoLabel.setVisibility(
        thumbnailUrl != null && !thumbnailUrl.isEmpty() ? View.VISIBLE : View.GONE);
    this.clickUrl = playlistItem.getAdTag();
    this.adDescription = playlistItem.getImage();
    String podMessage = this.adConfig.getPodMessage();
    // Pod size and position come from these getters; a single ad (a count of 0 or 1) gets an empty
    // label.
    int podCount = playlistItem.getDuration();
    int sequence = playlistItem.getVersion();
    if (podCount > 1) {
      // A configured pod message has both placeholders replaced, e.g. sequence 2 and podCount 3
      // insert "2" and "3". Otherwise the bundled string resource is formatted with the same two
      // numbers.
      if (podMessage != null && !podMessage.equals("")) {
        this.adView.adLabel = podMessage.replace("__AD_POD_CURRENT__", Integer.toString(sequence))
            .replace("__AD_POD_LENGTH__", Integer.toString(podCount));
        return;
      }
      this.adView.adLabel = this.adView.getContext().getString(R.string.ad_pod_message,
          Integer.valueOf(sequence), Integer.valueOf(podCount));
      return;
    }
    // onAdTime puts this label in front of the countdown text, so it must be cleared for ads that
    // are not part of a pod.
    this.adView.adLabel = "";
  }

  @Override
  public final void onControls(app.event2.FullscreenEvent controlsEvent) {
    // The event's fullscreen flag serves as the controls-visible flag here, and each overlay
    // control follows it.
    boolean controlsVisible = controlsEvent.isFullscreen();
    this.adView.controlsContainer.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
    this.adView.fullscreenButton.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
    this.adView.titleView.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
    this.adView.skipButton.setVisibility(
        controlsVisible && this.adView.state > 0 ? View.VISIBLE : View.GONE);
    this.adView.progressBar.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
    // The overflow button also requires an ad to be playing, as reported by the overlay's own
    // listener.
    this.adView.overflowButton.setVisibility(
        controlsVisible && this.adView.playbackListener.isAdPlaying() ? View.VISIBLE : View.GONE);
    // The overlay is shown only when controls are visible and the regular controls view is GONE;
    // in every other case it is hidden.
    this.adView.setVisibility(
        !controlsEvent.isFullscreen() || this.controlsView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onAdPause(ActionEvent actionEvent) {
    this.adView.setPlayButtonStatus(false);
  }

  /**
   * Hides the regular controls and shows the overlay only if the player's UI config enables ad
   * controls. The skip button stays hidden until onControls decides otherwise.
   */
  @Override
  public final void onAdBreakStart(MediaLoadEvent mediaLoadEvent) {
    this.controlsView.setVisibility(View.GONE);
    this.adView.setVisibility(this.player.getConfig().getUiConfig().hasAdsControl() ? View.VISIBLE : View.GONE);
    this.adView.setSkipButtonVisibility(false);
    this.adView.titleView.setText(R.string.ad_break_message);
    // These click listeners are removed again by clearClickListeners in onAdBreakEnd.
    this.adView.setClickListeners();
  }

  @Override
  public final void onAdTime(TimedCueEvent timedCueEvent) {
    // The position is read from getEnd and the duration from getStart.
    double position = timedCueEvent.getEnd();
    double duration = timedCueEvent.getStart();
    // Remaining time is rounded to whole seconds: a duration of 30.0 and a position of 12.4 give
    // 17.6, shown as 18.
    int remainingSeconds = (int) Math.round(duration - position);
    // The pod label and the ad message are joined into one format string, with the remaining
    // seconds as its single argument.
    String countdown = String.format(this.adView.adLabel + this.adView.adMessage,
        Integer.valueOf(remainingSeconds));
    this.adView.titleView.setText(countdown);
    this.adView.skipButton.updateTime(position, duration);
    // Progress and maximum are in milliseconds, so 12.4 of 30.0 seconds sets 12400 of 30000; abs
    // keeps both values non-negative.
    int progress = Math.abs((int) (position * 1000.0));
    this.adView.progressBar.setMax(Math.abs((int) (duration * 1000.0)));
    this.adView.progressBar.setProgress(progress);
  }
}
