/*
 * Builds an ad overlay by inflating a layout into this FrameLayout and binding its child views,
 * then turns taps on those views into calls on a PlaybackListener while keeping button states in
 * step. The play button's activated flag means the ad is playing. A tap on it pauses or resumes
 * through the listener, and on resume it also hides itself and switches the controls background.
 * Taps on the container or info label show the controls again. setOnPlaybackListener must run
 * before any tap handler fires, because each handler calls the listener without a null check.
 */
package ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.longtailvideo.jwplayer.vast.ui.VastSkipButton;

import jwplayer.ads.overlay.PlaybackListener;

import resources.R;

public final class AdOverlayView extends FrameLayout {
    /**
     * Receives the pause, resume, skip, fullscreen, playback-toggle and clickthrough requests from
     * the tap handlers, and stays null until setOnPlaybackListener runs.
     */
    public PlaybackListener playbackListener;
    public TextView titleView;
    public ImageView playButton;
    public ImageView fullscreenButton;
    public VastSkipButton skipButton;
    private ImageView fullscreenOverlay;
    public FrameLayout controlsContainer;
    public TextView infoLabel;
    public ProgressBar progressBar;
    public ImageView overflowButton;
    public String adLabel;
    /**
     * Holds a format string with a positional %1$d where a number goes, or the default resource
     * text when no message was given.
     */
    public String adMessage;
    /**
     * Copy of the play button's activated state, taken at the start of each play tap.
     */
    private boolean playing;
    public int state = 0;

    public AdOverlayView(@NonNull Context context) {
        this(context, null);
    }

    public final void setClickListeners() {
        this.playButton.setOnClickListener(view -> this.onPlayClicked(view));
        // One listener is shared by the fullscreen button and the fullscreen overlay, so a tap on
        // either toggles in the same way.
        View.OnClickListener listener = view -> this.onFullscreenClicked(view);
        this.fullscreenButton.setOnClickListener(listener);
        this.fullscreenOverlay.setOnClickListener(listener);
        this.skipButton.setOnClickListener(view -> this.onSkipClicked(view));
        this.controlsContainer.setOnClickListener(view -> this.onControlsClicked(view));
        this.infoLabel.setOnClickListener(view -> this.onInfoClicked(view));
    }

    public final void clearClickListeners() {
        this.playButton.setActivated(false);
        this.controlsContainer.setOnClickListener(null);
        this.playButton.setOnClickListener(null);
        this.fullscreenButton.setOnClickListener(null);
        this.fullscreenOverlay.setOnClickListener(null);
        this.skipButton.setOnClickListener(null);
        // 8 is View.GONE, so the skip button is hidden as well as losing its listener.
        this.skipButton.setVisibility(8);
    }

    public final void setAdMessage(String message) {
        // TextUtils.isEmpty treats null and "" alike, and both fall back to the default message.
        // Otherwise each whole-word xx, in any case, and each %d becomes %1$d, so "Ad ends in XX"
        // becomes "Ad ends in %1$d".
        this.adMessage = TextUtils.isEmpty(message) ? this.getContext().getString(R.string.default_ad_message) : message.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
    }

    public final void setIsFullscreen(boolean isFullscreen) {
        this.fullscreenButton.setActivated(isFullscreen);
        this.fullscreenOverlay.setVisibility(isFullscreen ? VISIBLE : GONE);
    }

    public final void setOnPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
        this.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AdOverlayView.this.playbackListener.togglePlayback();
            }
        });
        // Visibility comes from isAdPlaying at this call only, and nothing in this class changes
        // it later.
        this.overflowButton.setVisibility(this.playbackListener.isAdPlaying() ? VISIBLE : GONE);
    }

    public final void setPlayButtonStatus(boolean shouldPause) {
        // An activated button means pause state, and onPlayClicked reads this flag to choose
        // between pausing and resuming.
        this.playButton.setActivated(shouldPause);
    }

    public final void setSkipButtonVisibility(boolean isSkippable) {
        int visibility = isSkippable ? VISIBLE : GONE;
        this.skipButton.setVisibility(visibility);
    }

    private AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    private AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, byte b) {
        super(context, attrs, 0);
        // Inflates with this view as parent, so each findViewById below resolves against the new
        // children.
        View.inflate(this.getContext(), R.layout.ad_overlay_view, this);
        this.controlsContainer = this.findViewById(R.id.controls_container);
        this.playButton = this.findViewById(R.id.play_button);
        this.fullscreenButton = this.findViewById(R.id.fullscreen_button);
        this.fullscreenOverlay = this.findViewById(R.id.fullscreen_overlay);
        this.titleView = this.findViewById(R.id.title_view);
        this.skipButton = this.findViewById(R.id.skip_button);
        this.infoLabel = this.findViewById(R.id.info_label);
        this.progressBar = this.findViewById(R.id.progress_bar);
        this.overflowButton = this.findViewById(R.id.overflow_button);
        // An empty argument makes setAdMessage load the default message from resources.
        this.setAdMessage("");
    }

    private void onInfoClicked(View view) {
        this.showControls();
        this.playbackListener.openAdClickthrough();
    }

    private void onControlsClicked(View view) {
        this.showControls();
    }

    private void showControls() {
        this.playButton.setVisibility(VISIBLE);
        this.controlsContainer.setVisibility(VISIBLE);
        this.controlsContainer.setBackgroundColor(this.getResources().getColor(R.color.controls_shown_background));
    }

    private void onSkipClicked(View view) {
        this.playbackListener.skipAd();
    }

    private void onFullscreenClicked(View view) {
        this.playbackListener.toggleFullscreen();
        // The local fullscreen state is flipped from the button's own activated flag, not from
        // anything the listener reports.
        this.setIsFullscreen(!this.fullscreenButton.isActivated());
    }

    private void onPlayClicked(View view) {
        // If the button is activated at tap time, it goes inactive and pauseAd is called; if it is
        // not, it becomes activated and resumeAd is called.
        this.playing = this.playButton.isActivated();
        this.playButton.setActivated(!this.playing);
        if (this.playing) {
            this.playbackListener.pauseAd();
        } else {
            this.playbackListener.resumeAd();
            // After a resume the play button stays hidden until showControls runs again from a
            // container or info tap.
            this.playButton.setVisibility(GONE);
            this.controlsContainer.setBackgroundColor(this.getResources().getColor(R.color.controls_hidden_background));
        }
    }
}
