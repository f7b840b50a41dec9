package events;

import app.event2.EventMarker;

import app.listeners.PlaylistListeners;

/**
 * This enum holds all possible AUDIO event states and the listeners that correspond to these states.
 */
public enum AudioEvent implements PlayerEvent {

  /**
   * Fired with the available audio tracks.
   */
  AUDIO_TRACKS("audioTracks", PlaylistListeners.PlaylistAdListener.class),

  /**
   * Fired when the player switches to a new Audio Track.
   */
  AUDIO_TRACK_CHANGED("audioTrackChanged", PlaylistListeners.PlaylistEventListener.class);

  /**
   * Set once per constant by the constructor. Reordering constants changes ordinal() and values()
   * order.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  AudioEvent(String name, Class<? extends EventMarker> eventClass) {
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
