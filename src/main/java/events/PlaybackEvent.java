package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible PLAYBACK event states and the listeners that correspond to these states.
 */
public enum PlaybackEvent implements PlayerEvent {

  /**
   * Fired when the state is changed to playing.
   */
  PLAY("play", PlaylistListeners.PlaylistRelatedListener.class),

  /**
   * Fired when the state is changed to paused.
   */
  PAUSE("pause", PlaylistListeners.PlaylistFeedListener.class),

  /**
   * Fired when the player starts buffering.
   */
  BUFFER("buffer", PlaylistListeners.PlaylistHistoryListener.class),

  /**
   * Fired when the player returns to idle state.
   */
  IDLE("idle", PlaylistListeners.PlaylistSwitchListener.class),

  /**
   * Fired when playback completes.
   */
  COMPLETE("complete", PlaylistListeners.PlaylistPlayListener.class),

  /**
   * Fired when the first frame of video starts playing.
   */
  FIRST_FRAME("firstFrame", PlaylistListeners.PlaylistItemChangeListener.class),

  /**
   * Fired when an error is thrown.
   */
  ERROR("error", PlaylistListeners.PlaylistRestartListener.class),

  /**
   * Fired when a non-critical error or warning is given.
   */
  WARNING("warning", PlaylistListeners.PlaylistUpdateListener.class),

  /**
   * Fired when the playback rate is changed.
   */
  PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaylistListeners.PlaylistStartListener.class);

  /**
   * Set once per constant by the constructor. The name play also appears in another enum, so a
   * name alone is ambiguous.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  PlaybackEvent(String name, Class<? extends EventMarker> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventMarker> getEventClass() {
    return eventClass;
  }

}
