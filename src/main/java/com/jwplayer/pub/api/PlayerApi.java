/*
 * Interface a host codes against: getters read state such as position, duration, quality, audio
 * and caption tracks and the playlist; commands control playback, ads, captions, volume and
 * fullscreen; listeners are registered per PlayerEventType with an EventMarker; and setup takes a
 * PlayerConfig, the type getConfig returns. PrivateLifecycleObserverPi calls pause on
 * PlayerApiImpl at ON_STOP unless background audio is allowed, and
 * removePlaylistItemCallbackListener at ON_DESTROY.
 */
package com.jwplayer.pub.api;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;
import java.util.Locale;

import app.event2.EventMarker;
import app.event2.PlayerEventType;
import app.event2.QualityChangeEvent;
import app.listeners.PlaylistListeners;
import app.listeners.StringListener;
import components.UiComponent;
import fullscreen.FullscreenHandler;
import player.events2.PlaybackState;
import player.events2.PlayerUiElement;
import player.events2.PreloadController;
import player.events2.ViewRegistry;

/**
 * A player as its host uses it: getters for its state, commands, listeners for its events,
 * setup, picture-in-picture and ads.
 */
public interface PlayerApi {

    /**
     * Told once the player exists.
     */
    interface PluginListener {
        void n0(PlayerApi player);
    }

    PlaybackState getState();

    double getPosition();

    double getPlaybackRate();

    double getDuration();

    List<QualityLevel> getQualityLevels();

    int getCurrentQuality();

    int getVolume();

    boolean getMute();

    boolean getControls();

    /**
     * Returns a QualityChangeEvent, the event type, not a QualityLevel like getQualityLevels.
     */
    QualityChangeEvent getVisualQuality();

    List<AudioTrack> getAudioTracks();

    int getCurrentAudioTrack();

    List<Caption> getCaptionsList();

    int getCurrentCaptions();

    int getPlaylistIndex();

    List<PlaylistItem> getPlaylist();

    PlaylistItem getPlaylistItem(int index);

    PlaylistItem getPlaylistItem();

    int getCurrentAdIndex();

    double getAdPosition();

    String getVersionCode();

    boolean isControlBarVisible();

    PlayerConfig getConfig();

    boolean isCasting();

    UiComponent getUiComponent(PlayerUiElement b);

    PreloadController getPreloadController();

    ViewRegistry getViewRegistry();

    void playlistItem(int index);

    void disableController();

    void enableController();

    void seek(double position);

    void next();

    void clickAd();

    void skipAd();

    void stop();

    void setCurrentQuality(int index);

    void setCurrentAudioTrack(int index);

    void setLocale(Locale l);

    /**
     * Named id, unlike the index parameters of setCurrentQuality and setCurrentAudioTrack.
     */
    void setCurrentCaptions(int id);

    @Deprecated
    void legacyStart();

    /**
     * Pairs with setPlaylistItemCallbackListener; PrivateLifecycleObserverPi calls this on the
     * player when the host lifecycle reaches ON_DESTROY.
     */
    void removePlaylistItemCallbackListener();

    boolean isInPictureInPictureMode();

    void pause();

    /**
     * With true the player keeps playing while the host is in the background; otherwise it
     * pauses when the host stops.
     */
    void allowBackgroundAudio(boolean allowed);

    void play();

    void setPlaylistItemCallbackListener(PlaylistListeners.PlaylistItemClickListener l);

    boolean isPictureInPictureEnabled();

    boolean isPictureInPictureSupported();

    void setPipOnBackground(boolean enabled);

    void setForceControlsVisibility(boolean v);

    /**
     * Takes the same arguments as Activity.onPictureInPictureModeChanged, so a host can forward
     * that callback here unchanged.
     */
    void onPictureInPictureModeChanged(boolean operatingInPictureInPictureMode, Configuration newConfig);

    void setPlaybackRate(double f);

    void setFullscreenHandler(FullscreenHandler v);

    void setFullscreen(boolean fullscreen, boolean allowRotation);

    /**
     * Takes ExoPlayer's AnalyticsListener type, from com.google.android.exoplayer2.analytics.
     */
    void setAnalyticsListener(AnalyticsListener listener);

    void setAdsForDraw(boolean forDraw);

    /**
     * The single-type methods take the event type first; the varargs forms below take the listener
     * first, as Java needs varargs last. Each returns a boolean.
     */
    boolean addListener(@NonNull PlayerEventType eventType, @NonNull EventMarker listener);

    boolean removeListener(@NonNull PlayerEventType eventType, @NonNull EventMarker listener);

    boolean removeListeners(@NonNull EventMarker listener, @NonNull PlayerEventType... eventTypes);

    boolean addListeners(@NonNull EventMarker listener, @NonNull PlayerEventType... eventTypes);

    void removeAllListeners(@NonNull EventMarker listener);

    void setup(@NonNull PlayerConfig config);

    void setControls(boolean visible);

    /**
     * arguments is varargs, so it may be called with none.
     */
    void playAd(String... arguments);

    void setVttCueListener(StringListener l);

    void pauseAd(boolean pause);

    @Deprecated
    void legacyStop();

    void setExternalMetadata(List<ExternalMetadata> data);

    void setLanguage(String languageTag);

    List<ExternalMetadata> getExternalMetadata();

    void setVolume(int volume);

    void toggleMute();

    void setMute(boolean value);

    /**
     * Rect and Rational are the types Android's PictureInPictureParams.Builder takes for
     * setSourceRectHint and setAspectRatio.
     */
    void setPipSourceRectHint(Rect bounds);

    void setPipAspectRatio(Rational aspectRatio);

    boolean exitPictureInPictureMode();

    /**
     * Only activity is marked non-null; actionBar carries no annotation. Returns a boolean, as
     * does exitPictureInPictureMode.
     */
    boolean enterPictureInPictureMode(@NonNull Activity activity, ActionBar actionBar);
}
